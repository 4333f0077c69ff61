// Stand-in for the mediation ad SDK (com.bytedance.msdk): the ad network options, value-holding only.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    boolean paid, useTextureView, allowShowPageWhenScreenLock, allowShowNotify;
    String keywords, data;
    int[] directDownloadNetworkType;

    public static class Builder {
        private final GMPangleOption option = new GMPangleOption();

        public Builder setIsPaid(boolean paid) {
            option.paid = paid;
            return this;
        }

        public Builder setIsUseTextureView(boolean use) {
            option.useTextureView = use;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            option.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setAllowShowNotify(boolean allow) {
            option.allowShowNotify = allow;
            return this;
        }

        public Builder setKeywords(String keywords) {
            option.keywords = keywords;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            option.directDownloadNetworkType = types;
            return this;
        }

        public Builder setData(String data) {
            option.data = data;
            return this;
        }

        public GMPangleOption build() {
            return option;
        }
    }
}
