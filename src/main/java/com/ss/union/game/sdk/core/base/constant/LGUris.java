/*
 * Builds HTTPS request URLs for the game platform backend by choosing a host from an environment
 * setting. When no environment is set, the app's debug flag chooses between the sandbox and online
 * hosts. Otherwise each enum value maps to its own host. getServerEnv maps the chosen host back to
 * a short label.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public final class LGUris {

    private enum DomainEnv {
        ONLINE, // 正式线上环境
        PREVIEW_ONLINE, // 预览环境
        BOE,
        SEND_BOX // 沙盒环境
    }

    //sdk在线上环境时与控制台后台交互使用https请求
    private static final String ONLINE_HOST = "game-platform.example";

    private static final String API_HOST_BOE = "boe.game-platform.example";
    public static final String API_HOST_PREVIEW_OHAYOO = "preview.game-platform.example";
    private static final String SANDBOX_HOST = "sandbox.game-platform.example";

    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";

    /**
     * While null, getCurrentDomain lets the debug flag pick the host.
     */
    private static DomainEnv env;


    public static String path(String path) {
        return HTTPS_PREFIX + getCurrentDomain() + path;
    }

    public static String getCurrentDomain() {
        if (env == null) {
            return ConfigManager.AppConfig.isDebug() ? SANDBOX_HOST : ONLINE_HOST;
        }
        switch (env) {
            case SEND_BOX:
                return SANDBOX_HOST;
            case BOE:
                return API_HOST_BOE;
            case PREVIEW_ONLINE:
                return API_HOST_PREVIEW_OHAYOO;
            default:
                return ONLINE_HOST;
        }
    }

    /**
     * True only when the online host was picked by default, not when env is explicitly set to
     * ONLINE.
     */
    public static boolean isReleaseEnv() {
        return env == null && !ConfigManager.AppConfig.isDebug();
    }

    /**
     * An empty host gives "unknown", and a host outside the four known ones is returned as is.
     */
    public static String getServerEnv() {
        String host = getCurrentDomain();
        if (TextUtils.isEmpty(host)) {
            return "unknown";
        }
        if (API_HOST_BOE.equals(host)) {
            return "BOE";
        } else if (SANDBOX_HOST.equals(host)) {
            return "SANDBOX";
        } else if (API_HOST_PREVIEW_OHAYOO.equals(host)) {
            return "PREVIEW";
        } else if (ONLINE_HOST.equals(host)) {
            return "RELEASE";
        } else {
            return host;
        }
    }

    // 不动态切换路由，只读
    public static String onlineHost() {
        return HTTPS_PREFIX + ONLINE_HOST;
    }

}
