/*
 * Resolves the game's encoded app ID and exposes the identifiers decoded from it. init first looks
 * in the "game_applog_stats" preferences, then falls back to the "lg_app_id" string resource. It
 * decodes the value through AppIdEntity, and when the value came from the resource it writes it
 * back so later launches take the stored copy. syncAppId replaces the held entity and the stored
 * copy with a newer value, and it forwards every non-empty value to the event headers. Every
 * synchronized accessor reads the one shared entity under the class lock and yields "" until a
 * value has decoded successfully.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.utils.AppIdCodec;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

public class AppIdManager {
    //sp字段：游戏业务appid
    public final static String KEY_APP_ID_IN_SP = "appID";
    // 游戏业务appid
    public final static String KEY_LG_APP_ID = "lg_app_id";
    // 默认sp
    public static final String SP_NAME_FOR_APP_ID = "game_applog_stats";

    //包含所有appID类型构建的实体
    private static volatile AppIdEntity appIdEntity;

    /**
     * 初始化
     */
    public static synchronized void init() {
        try {
            SpHelper spHelper = SpHelper.getInstance(SP_NAME_FOR_APP_ID);
            String secretAppId = null;
            // 0 means the value came from preferences; 1 means it came from the resource and still
            // has to be persisted.
            int from = 0;

            if (spHelper != null) {
                secretAppId = spHelper.getString(KEY_APP_ID_IN_SP, "");
            }

            if (TextUtils.isEmpty(secretAppId)) {
                from = 1;
                secretAppId = ResourceUtils.getString(KEY_LG_APP_ID);
            }

            // Neither source had a value, so the entity stays as it was (null on a first run) and
            // the getters keep returning "".
            if (TextUtils.isEmpty(secretAppId)) {
                LogCoreUtils.logInit("secretAppId is null，please check 【" + KEY_LG_APP_ID + "】in string.xml ");
                return;
            }

            // If decoding throws, the catch below logs it and the write-back is skipped, so an
            // undecodable resource value is never persisted.
            appIdEntity = new AppIdEntity(secretAppId);

            if (from != 0) {
                spHelper.putString(KEY_APP_ID_IN_SP, secretAppId);
            }
        } catch (Throwable throwable) {
            LogCoreUtils.logInit("AppIdManager init Error " + Log.getStackTraceString(throwable));
        }
    }

    public static synchronized void syncAppId(String secretAppId) {

        if (TextUtils.isEmpty(secretAppId)) {
            return;
        }

        // The headers are updated before the equality check, so they receive the value even when
        // it matches the held entity.
        EventJSONHeaders.getInstance().updateOnlineAppId(secretAppId);

        // Same value as the one held: skip re-decoding and rewriting the preferences.
        if (appIdEntity != null && secretAppId.equals(appIdEntity.mSecretAppID)) {
            return;
        }

        try {
            // The entity is built before the write, so a decode failure leaves both the old entity
            // and the stored value untouched, and the error is dropped.
            appIdEntity = new AppIdEntity(secretAppId);
            SpHelper spHelper = SpHelper.getInstance(SP_NAME_FOR_APP_ID);
            spHelper.putString(KEY_APP_ID_IN_SP, secretAppId);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Returns "" rather than null when nothing has decoded; the entity's fields come from
     * optString, which also yields "" for absent keys.
     */
    public static synchronized String secretAppId() {
        return appIdEntity != null ? appIdEntity.mSecretAppID : "";
    }

    public static synchronized String lgAppID() {
        return appIdEntity != null ? appIdEntity.mLgAppID : "";
    }

    public static synchronized String apAppID() {
        return appIdEntity != null ? appIdEntity.mApAppID : "";
    }

    public static synchronized String adAppID() {
        return appIdEntity != null ? appIdEntity.mAdAppID : "";
    }

    public static synchronized String dyAppKey() {
        return appIdEntity != null ? appIdEntity.mDyAppKey : "";
    }

    public static synchronized String ttAppKey() {
        return appIdEntity != null ? appIdEntity.mTtAppKey : "";
    }

    public static synchronized String dyPlatformAppId() {
        return appIdEntity != null ? appIdEntity.mDyPlatformAppId : "";
    }

    public static synchronized String appLogScheme() {
        return appIdEntity != null ? appIdEntity.mAppLogScheme : "";
    }

    //sdk方aid
    public static String sdkAid() {
        // Returns a constant and reads no shared state, so no lock is taken.
        return "193123";
    }

    //demo方aid
    public static String sdkDemoAid() {
        return "160247";
    }

    /**
     * 持有单App内全量AppID
     */
    private static final class AppIdEntity {
        //游戏业务appid
        private final static String KEY_LG_APP_ID = "appID";
        //ap appid
        private final static String KEY_AP_APP_ID = "ap_appID";
        //广告appid
        private final static String KEY_AD_APP_ID = "ad_appID";
        //抖音appkey
        private final static String KEY_DY_APP_ID = "dy_appID";
        //头条appkey
        private final static String KEY_TT_APP_ID = "tt_appID";
        //抖音平台appid
        private final static String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";
        //applog schema链接
        private final static String KEY_APP_LOG_SCHEME = "applog_schema_url";

        private String mSecretAppID;
        public String mLgAppID;
        public String mApAppID;
        public String mAdAppID;
        public String mDyAppKey;
        public String mTtAppKey;
        public String mDyPlatformAppId;
        public String mAppLogScheme;

        /**
         * Decodes the secret with AppIdCodec into JSON text and copies seven named values from it;
         * optString gives "" for any absent key. The "appID" key here shadows the outer class's
         * KEY_LG_APP_ID.
         */
        public AppIdEntity(String secretAppID) throws Throwable {
            mSecretAppID = secretAppID;
            String decodeString;
            try {
                decodeString = AppIdCodec.decode(secretAppID);
                JSONObject jsonObject = new JSONObject(decodeString);
                this.mLgAppID = jsonObject.optString(KEY_LG_APP_ID);
                this.mApAppID = jsonObject.optString(KEY_AP_APP_ID);
                this.mAdAppID = jsonObject.optString(KEY_AD_APP_ID);
                this.mDyAppKey = jsonObject.optString(KEY_DY_APP_ID);
                this.mTtAppKey = jsonObject.optString(KEY_TT_APP_ID);
                this.mDyPlatformAppId = jsonObject.optString(KEY_DY_PLATFORM_APP_ID);
                this.mAppLogScheme = jsonObject.optString(KEY_APP_LOG_SCHEME);
            } catch (Throwable e) {
                // Rethrown so that no entity is produced from a bad value; the manager then keeps
                // its previous one.
                throw e;
            }
        }


    }
}
