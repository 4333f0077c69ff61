// Stand-in for the cloud-game SDK's settings: called members only.
package com.cgs.out;

public final class CGConfig {
    public final String applicationId;
    public final String channel;
    public final String deviceId;
    public final String installId;
    public final String userId;
    public final int regionType;

    private CGConfig(Builder b) {
        applicationId = b.applicationId;
        channel = b.channel;
        deviceId = b.deviceId;
        installId = b.installId;
        userId = b.userId;
        regionType = b.regionType;
    }

    public static final class Builder {
        private String applicationId;
        private String channel;
        private String deviceId;
        private String installId;
        private String userId;
        private int regionType;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public CGConfig build() {
            return new CGConfig(this);
        }
    }
}
