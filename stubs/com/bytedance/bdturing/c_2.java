// Stand-in for the captcha library (com.bytedance.bdturing): the configuration and its builder.
package com.bytedance.bdturing;

import android.content.Context;

public class c_2 {
    public enum b_2 {
        REGION_CHINA
    }

    public static class a_2 {
        public a_2 a(String appId) {
            return this;
        }

        public a_2 b(String appName) {
            return this;
        }

        public a_2 c(String sdkVersion) {
            return this;
        }

        public a_2 d(String language) {
            return this;
        }

        public a_2 e(String channel) {
            return this;
        }

        public a_2 a(c_2.b_2 region) {
            return this;
        }

        public a_2 i(String deviceId) {
            return this;
        }

        public a_2 h(String installId) {
            return this;
        }

        public a_2 a(Context context) {
            return this;
        }

        public c_2 a(int scene) {
            return new c_2();
        }
    }
}
