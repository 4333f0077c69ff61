/*
 * Holds the latest server game options in one volatile field, which every getter in the nested
 * holders reads at call time, so values change as soon as update swaps the object. Before any
 * update the field holds the result of parsing a response with status 0 and an empty data object.
 * The nested classes only group read paths into the vapp, otherConfig, identifyAward and
 * antiAddiction sections.
 */
package com.ss.union.game.sdk.core.init.config;

import com.ss.union.game.sdk.core.init.bean.GameSDKOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game options the server sent during init (GameOptionInit), defaults until then.
 */
public class InitConfigs {

    /**
     * Only replaced whole in this class, never changed in place, so a reader sees either the old
     * set or the new one; volatile makes the swap visible across threads.
     */
    private static volatile GameSDKOption option;

    static {
        try {
            // A failure to parse this constant text is rethrown as an unchecked error, which fails
            // class initialisation instead of leaving option null.
            option = GameSDKOption.parse(new JSONObject("{\"status\":0,\"data\":{}}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null option (a rejected answer) keeps the values held so far.
     */
    public static void update(GameSDKOption gameSDKOption) {
        if (gameSDKOption != null) {
            option = gameSDKOption;
        }
    }

    public static final class ConfigHolder {

        /**
         * FloatBallConfig is reached through this shared instance, while the other sections use
         * static methods.
         */
        public static final FloatBallConfig floatBallConfig = new FloatBallConfig();

        public static final class FloatBallConfig {
            public String getUrl() {
                return option.vapp.clickUrl;
            }

            public String getBallImageUrl() {
                return option.vapp.icon;
            }
        }

        public static final class CrashStatisticsSwitch {
            public static boolean isEnabled() {
                return option.otherConfig.enableCatch;
            }
        }

        public static final class RealNameAward {
            public static boolean isAwardEnabled() {
                return option.identifyAward.enabled;
            }

            public static String getAwardName() {
                return option.identifyAward.name;
            }

            public static String getAwardIcon() {
                return option.identifyAward.icon;
            }

            public static String getAwardBanner() {
                return option.identifyAward.banner;
            }

            public static String getAwardNameForBanner() {
                return option.identifyAward.nameForBanner;
            }

            public static String getAwardCustomInfo() {
                return option.identifyAward.customInfo;
            }
        }

        public static final class InitConfig {
            public static final class RealNameConfig {
                public static boolean isAutoShowRealName() {
                    // Reads showPopup from the same device section whose closable flag
                    // DeviceConfig.isCloseAllowed returns.
                    return option.antiAddiction.deviceConfig.showPopup;
                }
            }
        }

        public static final class ConfigGroup {
            /** Device mode (no account). */
            public static final class DeviceConfig {
                public static boolean isCloseAllowed() {
                    return option.antiAddiction.deviceConfig.closable;
                }
            }

            /**
             * LoggedInConfig reads accountConfig and DeviceConfig reads deviceConfig; the caller
             * chooses which applies.
             */
            public static final class LoggedInConfig {
                public static boolean isCloseAllowed() {
                    return option.antiAddiction.accountConfig.closable;
                }
            }

            public static final class DefaultStyle {
                public static String getStyleName() {
                    return option.antiAddiction.identifyConfig.style;
                }
            }
        }
    }
}
