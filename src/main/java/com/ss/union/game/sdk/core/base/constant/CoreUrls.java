/*
 * Groups the core's server paths by feature. Each value comes from LGUris.path.
 */
package com.ss.union.game.sdk.core.base.constant;

/**
 * Server paths of the core; each holder is built when first used, after ConfigManager.init.
 */
public final class CoreUrls {

    /**
     * These fields call a method, so they are not compile-time constants. They are set when their
     * nested class initializes and keep the LGUris state from that first access.
     */
    public static final class Privacy {
        public static final String URL_PRIVACY_POLICY_CONFIG = LGUris.path("/game_sdk/light_game/privacy/config");
    }

    public static final class Init {
        public static final String URL_GAME_SDK_OPTION = LGUris.path("/game_sdk/light_game/sdk_option");
    }

    public static final class DeviceInfo {
        public static final String URL_POST_QUERY_DEVICE_INFO = LGUris.path("/game_sdk/light_game/device_info/query");
        public static final String URL_POST_CLOSE_DEVICE_INFO = LGUris.path("/game_sdk/light_game/device_info/close");
    }

    public static final class RealName {
        public static final String URL_CHECK_DEVICE_REAL_NAME = LGUris.path("/game_sdk/light_game/real_name/device_status");
        public static final String URL_DEVICE_REAL_NAME = LGUris.path("/game_sdk/light_game/real_name/device_verify");
        public static final String URL_IDENTIFY_VALIDATE = LGUris.path("/game_sdk/light_game/real_name/identify_validate");
        public static final String URL_GET_ANTI_ADDICTION_INFO = LGUris.path("/game_sdk/light_game/anti_addiction/info");
    }
}
