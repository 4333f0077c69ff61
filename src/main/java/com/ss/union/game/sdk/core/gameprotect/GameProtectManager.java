/*
 * Init validates the context and app id before checking the flag, so a null context or empty id is
 * logged and ignored on every call, even after a successful init. GameProtect is configured with
 * the sandbox and accountless switches passed in, then ContentVerifier is started. The flag is set
 * only after both calls return. Any Throwable is caught and logged, leaving the flag false so a
 * later init can retry.
 */
package com.ss.union.game.sdk.core.gameprotect;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.gameprotect.ContentVerifier;
import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.UserConfig;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.log.LogUtil;

/**
 * Static wrapper around the GameProtect SDK; every call other than init is a silent no-op until
 * init has fully succeeded.
 */
public class GameProtectManager {
    private static final String TAG = "Core_GameProtect";
    /**
     * Written only by init and read by every other method; nothing here resets it.
     */
    private static boolean initialized = false;

    public static void init(String apAppId, boolean isTest, boolean isAccountless) {
        try {
            Context context = AppContext.getContext();
            if (context == null) {
                LogUtil.printWithTag(TAG, "initGpSDk context is null");
                return;
            }
            if (TextUtils.isEmpty(apAppId)) {
                LogUtil.printWithTag(TAG, "initGpSDk ap_appID is null");
                return;
            }
            if (initialized) {
                return;
            }
            // isTest selects sandbox mode and isAccountless selects accountless mode; the region
            // value is passed as given.
            GameProtect.init(new UserConfig.Builder(context, apAppId).setRegion(1)
                    .setSandbox(isTest)
                    .setAccountless(isAccountless)
                    .build());

            ContentVerifier.getInstance().init();
            initialized = true;
        } catch (Throwable tr) {
            LogUtil.printWithTag(TAG, "initGpSDk error " + tr);
        }
    }


    /**
     * 设置设备信息，仅在初始化完成且key非空时生效
     *
     * @param key   设备属性key
     * @param value 设备属性value
     */
    public static void setDeviceInfo(String key, String value) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        GameProtect.setDeviceInfo(key, value);

    }

    /**
     * 设置用户信息，仅在初始化完成后生效
     *
     * @param lguid 用户id
     */
    public static void setUserInfo(String lguid) {
        if (!initialized) {
            return;
        }
        // Unlike setDeviceInfo, no emptiness check is applied here; the id is passed on as given.
        GameProtect.setUserInfo(0, lguid);
    }

    /**
     * 校验聊天内容，未初始化时返回-1
     *
     * @param chatText 聊天内容
     * @return 校验结果
     */
    public static int verifyChatContent(String chatText) {
        if (!initialized) {
            return -1;
        }
        return ContentVerifier.getInstance().verifyChatContent(chatText);
    }

}
