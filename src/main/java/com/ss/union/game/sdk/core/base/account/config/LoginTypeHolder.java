/*
 * Holds the login-channel enum, a default provider config kept as a JSON string, and three URL
 * constants; the enum links each channel's numeric code to the label compared against a user's
 * login_type.
 */
package com.ss.union.game.sdk.core.base.account.config;

public class LoginTypeHolder {

    /**
     * Login channels. getType gives the numeric code. getValue gives the string compared against a
     * user's login_type, as User.parseUser does for the DY entry.
     */
    public enum LoginType {
        LOGIN_TYPE_PHONE(0, "MOBILE_PHONE"),
        LOGIN_TYPE_GUEST(1, "GUEST"),
        LOGIN_TYPE_TT(2, "TOUTIAO_AUTH"),
        LOGIN_TYPE_DY(3, "DOUYIN_AUTH"),
        LOGIN_TYPE_CLOUD_PHONE(4, "APP_CLOUD_MOBILE");

        /**
         * Numeric code returned by getType; codes here run 0 to 4 in declaration order, and
         * nothing shown checks that they stay unique.
         */
        final int type;
        final String label;

        LoginType(int type, String label) {
            this.type = type;
            this.label = label;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return label;
        }
    }

    /**
     * All three sections share the same four keys and differ only in need_data_mobile, 0 in
     * cm_config and 1 in the other two. The field is public and not final, so other code can
     * replace it at runtime.
     */
    public static String defaultConfigJson = "{\n" +
            "    \"cm_config\":{\n" +
            "        \"is_enable\":1,\n" +
            "        \"need_data_mobile\":0,\n" +
            "        \"timeout_sec\":3,\n" +
            "        \"need_read_phone_permission\":0\n" +
            "    },\n" +
            "    \"ct_config\":{\n" +
            "        \"is_enable\":1,\n" +
            "        \"need_data_mobile\":1,\n" +
            "        \"timeout_sec\":3,\n" +
            "        \"need_read_phone_permission\":0\n" +
            "    },\n" +
            "    \"cu_config\":{\n" +
            "        \"is_enable\":1,\n" +
            "        \"need_data_mobile\":1,\n" +
            "        \"timeout_sec\":3,\n" +
            "        \"need_read_phone_permission\":0\n" +
            "    }\n" +
            "}";

    public static final String cuDisclaimerUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
    public static final String cmContractUrl= "https://wap.cmpassport.com/resources/html/contract.html";

    public static final String ctAgreementUrl="https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
}
