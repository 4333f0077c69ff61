// Stand-in for the mediation ad SDK (com.bytedance.msdk): the SDK settings, value-holding only.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    String appId, appName, publisherDid;
    boolean debug;
    GMPangleOption pangleOption;

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setPublisherDid(String did) {
            config.publisherDid = did;
            return this;
        }

        public Builder setPangleOption(GMPangleOption option) {
            config.pangleOption = option;
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}
