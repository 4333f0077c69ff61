/*
 * Loads the app's build-time settings from Android string, boolean and integer resources into
 * static fields grouped by feature, and serves them through static getters. init runs each group's
 * parse in turn. Most reads pass the field's current value as the default, so an absent resource
 * leaves the field at its initializer, or at whatever an earlier parse set. Until init runs, every
 * getter returns the initializer. Login mode answers also depend on LoginSupport, which is checked
 * once at parse time and again on each query.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.base.component.LoginSupport;

public class ConfigManager {

    /**
     * Synchronized so that two concurrent calls do not interleave their parses; a second call
     * re-reads all resources. No group's parse reads another group's fields, so this order carries
     * no data dependency.
     */
    public static synchronized void init(){
        AppConfig.parse();
        LoginConfig.parse();
        DanJuanConfig.parse();
        PushConfig.parse();
        PayConfig.parse();
    }

    /**
     * General app settings; each field's initializer is the value that stays when its resource is
     * missing.
     */
    public static final class AppConfig {
        // 渠道号
        private static String mChannel = "";
        // app名字
        private static String mAppName = "";
        // app公司名字
        private static String mAppCompanyName = "";
        // app公司注册地址
        private static String mAppCompanyRegisterAddress = "";
        // app隐私协议更新时间
        private static String mAppPrivacyUpdateTime = "";
        // app隐私协议生效时间
        private static String mAppPrivacyValidTime = "";
        // 是否属于ohayoo属性的产品
        private static boolean mIsOhayooProduct = false;
        // 是否是debug模式。
        private static boolean mIsDebug = false;
        // appLog Schema链接, 用于Applog Debug功能使用
        private static String mAppLogSchema = "";
        // 打开闪屏效果开关
        private static boolean mIsOpenSplashEffect = false;
        // 是否显示防沉迷健康提示
        private static boolean mIsShowHealthAdvice = false;

        // 年龄提示类型
        private static int mAgeTipsType = -1;

        // 是否开启环境监测
        private static boolean mIsOpenEnvCheck = true;
        // 是否打开广告功能
        private static boolean mIsOpenAdFunction = true;
        // 日志前缀
        private static String mLoggerPrefix = "LG_LOGGER";
        // 是否为游戏平台独立包
        private static boolean mIsGamePlatformSdk = false;

        /**
         * Each resource is read under its own name with the current field as the fallback. For
         * example, a build without "lg_logger_prefix" keeps "LG_LOGGER", and one without
         * "lg_age_tips_type" keeps -1.
         */
        private static void parse() {
            mChannel = ResourceUtils.getString("lg_app_channel", mChannel);
            mAppName = ResourceUtils.getString("lg_app_name_v2", mAppName);
            mAppCompanyName = ResourceUtils.getString("lg_app_company_name", mAppCompanyName);
            mAppCompanyRegisterAddress = ResourceUtils.getString("lg_app_company_register_address", mAppCompanyRegisterAddress);
            // The privacy times are kept as raw resource strings; no date parsing happens here.
            mAppPrivacyUpdateTime = ResourceUtils.getString("lg_privacy_time_update", mAppPrivacyUpdateTime);
            mAppPrivacyValidTime = ResourceUtils.getString("lg_privacy_time_valid", mAppPrivacyValidTime);
            mIsOhayooProduct = ResourceUtils.getBoolean("lg_app_is_ohayoo_product", mIsOhayooProduct);
            // This switch also gates LocalConfigManager's debug-file read, so it has to be parsed
            // before that read runs.
            mIsDebug = ResourceUtils.getBoolean("lg_debug_switch", mIsDebug);
            mAppLogSchema = ResourceUtils.getString("lg_applog_scheme", mAppLogSchema);
            mIsOpenSplashEffect = ResourceUtils.getBoolean("lg_splash_effect_switch_v2", mIsOpenSplashEffect);
            mIsShowHealthAdvice = ResourceUtils.getBoolean("lg_health_advice_switch", mIsShowHealthAdvice);
            // Integer resource; -1 stays when it is absent, and no range check is applied here.
            mAgeTipsType = ResourceUtils.getInt("lg_age_tips_type", mAgeTipsType);
            // The ad and environment-check switches default to on, unlike the other boolean
            // switches in this group, which default to off.
            mIsOpenAdFunction = ResourceUtils.getBoolean("lg_ad_function_switch", mIsOpenAdFunction);
            mIsOpenEnvCheck = ResourceUtils.getBoolean("lg_env_check_switch", mIsOpenEnvCheck);
            mLoggerPrefix = ResourceUtils.getString("lg_logger_prefix", mLoggerPrefix);
            mIsGamePlatformSdk = ResourceUtils.getBoolean("lg_is_game_platform_sdk", mIsGamePlatformSdk);
        }



        public static boolean appIsOhayooProduct() {
            return mIsOhayooProduct;
        }

        public static String appName() {
            return mAppName;
        }

        public static String appChannel() {
            return mChannel;
        }

        public static String appCompanyName() {
            return mAppCompanyName;
        }

        public static String appCompanyRegisterAddress() {
            return mAppCompanyRegisterAddress;
        }

        public static String appPrivacyUpdateTime() {
            return mAppPrivacyUpdateTime;
        }

        public static String appPrivacyValidTime() {
            return mAppPrivacyValidTime;
        }

        /**
         * Read by LocalConfigManager before it opens its debug file.
         */
        public static boolean isDebug() {
            return mIsDebug;
        }

        public static String appLogSchema() {
            return mAppLogSchema;
        }

        public static boolean isOpenSplashEffect() {
            return mIsOpenSplashEffect;
        }

        public static boolean isShowHealthAdvice() {
            return mIsShowHealthAdvice;
        }

        public static int ageTipsType() {
            return mAgeTipsType;
        }

        public static boolean isOpenEnvCheck() {
            return mIsOpenEnvCheck;
        }

        public static boolean isOpenAdFunction() {
            return mIsOpenAdFunction;
        }

        public static String loggerPrefix() {
            return mLoggerPrefix;
        }

        public static boolean isGamePlatformSdk(){
            return mIsGamePlatformSdk;
        }

    }

    /**
     * Account settings; the mode queries combine the parsed values with LoginSupport at call time.
     */
    public static final class LoginConfig {
        //是否开启账户系统
        private static boolean mIsAccountEnable = false;
        //登录模式
        private static int mLoginMode = LoginMode.LOGIN_NORMAL;
        //静默登陆失败是否显示toast
        private static boolean mSilentLoginFailShowToastSwitch = true;
        //昵称系统开关
        private static boolean mNickNameSystemSwitch = true;
        //游客登陆开关
        private static boolean mAllowGuestLoginSwitch = true;
        //是否显示游客登录按钮
        private static boolean mCanShowGuestLoginButton = true;
        //移动
        private static String mOneKeyCMAppID = "";
        private static String mOneKeyCMAppKey = "";
        //联通
        private static String mOneKeyCUAppID = "";
        private static String mOneKeyCUAppKey = "";
        //电信
        private static String mOneKeyCTAppID = "";
        private static String mOneKeyCTAppKey = "";


        /**
         * Reads the account switch first, then the mode, the UI switches and the one-key strings.
         */
        private static void parse() {
            mIsAccountEnable = ResourceUtils.getBoolean("lg_account_enable", mIsAccountEnable);
            // The mode is read only when LoginSupport reports support; otherwise mLoginMode keeps
            // its prior value, which is LOGIN_NORMAL on a first run.
            if (LoginSupport.isSupported()) {
                // Unlike the other fields, the fallback here is the constant LOGIN_NORMAL and not
                // the current value, so a re-parse with the resource missing resets the mode.
                mLoginMode = ResourceUtils.getInt("lg_account_login_mode", LoginMode.LOGIN_NORMAL);
                // Any value other than 1 or 2 is coerced. For example, a resource value of 0 or 3
                // ends as LOGIN_NORMAL (2), so mLoginMode only ever holds 1 or 2.
                if (mLoginMode != LoginMode.LOGIN_NORMAL && mLoginMode != LoginMode.LOGIN_SILENT) {
                    // 如果不是强制登录和静默登录模式，设置为强制模式
                    mLoginMode = LoginMode.LOGIN_NORMAL;
                }
            }
            // These switches default to true and are read whether or not LoginSupport reports
            // support.
            mSilentLoginFailShowToastSwitch = ResourceUtils.getBoolean("lg_account_silent_login_fail_show_toast_switch", mSilentLoginFailShowToastSwitch);
            mNickNameSystemSwitch = ResourceUtils.getBoolean("lg_account_nick_name_system_switch", mNickNameSystemSwitch);
            mAllowGuestLoginSwitch = ResourceUtils.getBoolean("lg_account_guest_login_switch", mAllowGuestLoginSwitch);
            mCanShowGuestLoginButton = ResourceUtils.getBoolean("lg_account_can_show_guest_login_button", mCanShowGuestLoginButton);

            // Each ID and key is read on its own, so one can be set while its partner stays "".
            mOneKeyCMAppID = ResourceUtils.getString("lg_account_one_key_app_id_cm", mOneKeyCMAppID);
            mOneKeyCMAppKey = ResourceUtils.getString("lg_account_one_key_app_key_cm", mOneKeyCMAppKey);

            mOneKeyCUAppID = ResourceUtils.getString("lg_account_one_key_app_id_cu", mOneKeyCUAppID);
            mOneKeyCUAppKey = ResourceUtils.getString("lg_account_one_key_app_key_cu", mOneKeyCUAppKey);

            mOneKeyCTAppID = ResourceUtils.getString("lg_account_one_key_app_id_ct", mOneKeyCTAppID);
            mOneKeyCTAppKey = ResourceUtils.getString("lg_account_one_key_app_key_ct", mOneKeyCTAppKey);

        }

        /**
         * LoginSupport is queried on every call rather than cached, so a later change in support
         * is reflected here.
         */
        public static boolean isNoUserLogin() {
            //不支持账号系统，或未开启账户系统
            return !LoginSupport.isSupported() || !mIsAccountEnable;
        }

        /**
         * Example: login supported, account enabled and mode 1 gives true; the same mode with the
         * account disabled gives false.
         */
        public static boolean isSilentLogin() {
            if (isNoUserLogin()) {
                return false;
            }
            return mLoginMode == LoginMode.LOGIN_SILENT;
        }

        /**
         * Mirror of isSilentLogin. Both are false when isNoUserLogin holds; otherwise exactly one
         * is true, because the mode is always 1 or 2.
         */
        public static boolean isDialogLogin() {
            if (isNoUserLogin()) {
                return false;
            }
            return mLoginMode == LoginMode.LOGIN_NORMAL;
        }

        /**
         * Returns the stored mode without the isNoUserLogin gate, so it can read 2 even when no
         * user login is in effect.
         */
        public static int loginMode() {
            return mLoginMode;
        }

        public static boolean canShowToastWhenSilentLoginFail() {
            return mSilentLoginFailShowToastSwitch;
        }

        public static boolean isUseNickNameSystem() {
            return mNickNameSystemSwitch;
        }

        public static boolean isAllowGuestLoginSwitch() {
            return mAllowGuestLoginSwitch;
        }

        public static boolean canShowGuestLoginButton() {
            return mCanShowGuestLoginButton;
        }

        public static String oneKeyCMAppID() {
            return mOneKeyCMAppID;
        }

        public static String getOneKeyCMAppKey() {
            return mOneKeyCMAppKey;
        }

        public static String oneKeyCUAppID() {
            return mOneKeyCUAppID;
        }

        public static String getOneKeyCUAppKey() {
            return mOneKeyCUAppKey;
        }

        public static String oneKeyCTAppID() {
            return mOneKeyCTAppID;
        }

        public static String getOneKeyCTAppKey() {
            return mOneKeyCTAppKey;
        }

        /**
         * Values for mLoginMode; parse keeps only these two.
         */
        private interface LoginMode {
            /**
             * 静默登录
             */
            int LOGIN_SILENT = 1;
            /**
             * 强制登录
             */
            int LOGIN_NORMAL = 2;
        }



    }

    /**
     * A single switch read from "lg_dan_juan_float_ball_switch", off by default.
     */
    public static final class DanJuanConfig {
        private static boolean mDanJuanFloatBallSwitch = false;

        private static void parse() {
            mDanJuanFloatBallSwitch = ResourceUtils.getBoolean("lg_dan_juan_float_ball_switch", mDanJuanFloatBallSwitch);
        }

        public static boolean isOpenFloatBall() {
            return mDanJuanFloatBallSwitch;
        }
    }

    /**
     * Push settings; every string defaults to "" when its resource is absent.
     */
    public static final class PushConfig {
        // 推送开启调试日志
        private static boolean isOpenDebug = false;
        // 华为appid
        private static String hw_app_id = "";
        // 华为appKey
        private static String hw_app_key = "";
        // 友盟appKey
        private static String umeng_app_key = "";
        // 友盟消息密钥
        private static String umeng_message_secret = "";
        // 小米appid
        private static String xm_app_id = "";
        // 小米appKey
        private static String xm_app_key = "";
        // 魅族appid
        private static String mz_app_id = "";
        // 魅族appKey
        private static String mz_app_key = "";
        // oppoappKey
        private static String oppo_app_key = "";
        // oppo密钥
        private static String oppo_app_secret = "";
        // vivoappid
        private static String vivo_app_id = "";
        // vivokey
        private static String vivo_app_key = "";

        private static void parse() {
            // The fallback here is the literal false rather than the current value, so re-parsing
            // without the resource turns debug logging off.
            isOpenDebug = ResourceUtils.getBoolean("lg_push_debug_switch", false);
            hw_app_id = ResourceUtils.getString("huawei_appId", hw_app_id);
            hw_app_key = ResourceUtils.getString("huawei_app_key", hw_app_key);
            umeng_app_key = ResourceUtils.getString("umeng_app_key", umeng_app_key);
            umeng_message_secret = ResourceUtils.getString("umeng_message_secret", umeng_message_secret);
            xm_app_id = ResourceUtils.getString("xiaomi_push_app_id", xm_app_id);
            xm_app_key = ResourceUtils.getString("xiaomi_push_app_key", xm_app_key);
            mz_app_id = ResourceUtils.getString("meizu_push_app_id", mz_app_id);
            mz_app_key = ResourceUtils.getString("meizu_push_app_key", mz_app_key);
            oppo_app_key = ResourceUtils.getString("oppo_push_app_key", oppo_app_key);
            oppo_app_secret = ResourceUtils.getString("oppo_push_app_secret", oppo_app_secret);
            vivo_app_id = ResourceUtils.getString("vivo_app_id", vivo_app_id);
            vivo_app_key = ResourceUtils.getString("vivo_api_key", vivo_app_key);
        }

        /**
         * Returns this group's own debug switch, separate from AppConfig.isDebug.
         */
        public static boolean isDebug() {
            return isOpenDebug;
        }

        public static String getHw_app_id() {
            return hw_app_id;
        }

        public static String getHw_app_key() {
            return hw_app_key;
        }

        public static String getUmeng_app_key() {
            return umeng_app_key;
        }

        public static String getUmeng_message_secret() {
            return umeng_message_secret;
        }

        public static String getXm_app_id() {
            return xm_app_id;
        }

        public static String getXm_app_key() {
            return xm_app_key;
        }

        public static String getMz_app_id() {
            return mz_app_id;
        }

        public static String getMz_app_key() {
            return mz_app_key;
        }

        public static String getOppo_app_secret() {
            return oppo_app_secret;
        }

        public static String getOppo_app_key() {
            return oppo_app_key;
        }

        public static String getVivo_app_id() {
            return vivo_app_id;
        }

        public static String getVivo_app_key() {
            return vivo_app_key;
        }
    }

    /**
     * A payment key read from "lg_pay_key", "" when absent.
     */
    public static final class PayConfig {
        private static String payKey = "";

        private static void parse() {
            payKey = ResourceUtils.getString("lg_pay_key", payKey);
        }

        public static String getPayKey() {
            return payKey;
        }
    }
}
