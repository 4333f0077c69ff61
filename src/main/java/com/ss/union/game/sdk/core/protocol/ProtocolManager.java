/*
 * Opens the user, privacy and identity-verification protocol pages, and persists their URLs plus a
 * new-protocol flag in the "lg_init_config" store. All three open calls share one 1000 ms throttle
 * window, then pick a URL: built-in constants on the game-platform build, otherwise the URL saved
 * earlier through the matching save method. An empty or unsaved URL shows the no-network toast
 * instead of a page. The page opens inside the given fragment's navigation when one is supplied,
 * otherwise as a standalone browser page.
 */
package com.ss.union.game.sdk.core.protocol;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.utils.ToastUtil;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.browser.BrowserNoJsFragment;

public class ProtocolManager {
    private final static String configName = "lg_init_config";
    private final static String userProtocolUrlKey = "lg_key_user_protocol_url";
    private final static String privacyProtocolUrlKey = "lg_key_privacy_protocol_url";
    private final static String identifyProtocolUrlKey = "lg_key_identify_protocol_url";
    private final static String newPersonalProtectProtocolKey = "lg_key_is_new_personal_protect_protocol";
    /**
     * Only stored and returned here; nothing in this class reads it to block opening.
     */
    private static boolean showing = false;

    public static void setShowing(boolean value) {
        showing = value;
    }

    public static boolean isShowing() {
        return showing;
    }

    public static void openUserProtocol(BaseFragment<?, ?> fragment) {
        if (isActionTooFrequent()) {
            return;
        }
        String url;
        // On the platform build, any saved URL is ignored even if one exists.
        if (ConfigManager.AppConfig.isGamePlatformSdk()) {
            url = ProtocolUrls.getDefaultUserProtocolUrl();
        } else {
            url = getUserProtocolUrl();
        }
        // TextUtils.isEmpty covers both the null returned when nothing was saved and an empty
        // saved string.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
        } else {
            if (fragment != null) {
                fragment.navigation(BrowserNoJsFragment.newInstance(url));
            } else {
                BrowserNoJsFragment.open(url);
            }
        }
    }

    public static void openPrivacyProtocol(BaseFragment<?, ?> fragment) {
        if (isActionTooFrequent()) {
            return;
        }
        String url;
        if (ConfigManager.AppConfig.isGamePlatformSdk()) {
            url = ProtocolUrls.getPrivacyUrl();
        } else {
            url = getPrivacyProtocolUrl();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtil.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
        } else {
            if (fragment != null) {
                fragment.navigation(BrowserNoJsFragment.newInstance(url));
            } else {
                BrowserNoJsFragment.open(url);
            }
        }
    }

    public static void openIdentifyProtocol(BaseFragment<?, ?> fragment) {
        if (isActionTooFrequent()) {
            return;
        }
        String url;
        if (ConfigManager.AppConfig.isGamePlatformSdk()) {
            url = ProtocolUrls.getIdentifyUrl();
        } else {
            url = getIdentifyProtocolUrl();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtil.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
        } else {
            if (fragment != null) {
                fragment.navigation(BrowserNoJsFragment.newInstance(url));
            } else {
                BrowserNoJsFragment.open(url);
            }
        }
    }

    /**
     * Saved values are what the non-platform open methods read back; saving an empty url makes
     * openUserProtocol show the toast later.
     */
    public static void saveUserProtocolUrl(String url) {
        SpHelper.getInstance(configName).putString(userProtocolUrlKey, url);
    }

    public static void savePrivacyProtocolUrl(String url) {
        SpHelper.getInstance(configName).putString(privacyProtocolUrlKey, url);
    }

    public static void saveIdentifyProtocolUrl(String url) {
        SpHelper.getInstance(configName).putString(identifyProtocolUrlKey, url);
    }

    public static void saveNewPersonalProtectProtocol(boolean isNew) {
        SpHelper.getInstance(configName).putBoolean(newPersonalProtectProtocolKey, isNew);
    }

    public static String getUserProtocolUrl() {
        // getString with a null default, so the result is null when nothing is saved.
        return SpHelper.getInstance(configName).getString(userProtocolUrlKey, null);
    }

    public static String getPrivacyProtocolUrl() {
        return SpHelper.getInstance(configName).getString(privacyProtocolUrlKey, null);
    }

    public static String getIdentifyProtocolUrl() {
        return SpHelper.getInstance(configName).getString(identifyProtocolUrlKey, null);
    }

    public static boolean isNewPersonalProtectProtocol() {
        // Defaults to false when the flag was never saved.
        return SpHelper.getInstance(configName).getBoolean(newPersonalProtectProtocolKey, false);
    }


    private final static int ACTION_INTERVAL_MS = 1000;
    /**
     * Starts at zero, so the first open call always passes the throttle.
     */
    private static long lastActionTime;

    /**
     * Returns true while fewer than 1000 ms have passed since the last accepted action, and does
     * not move the window for rejected calls. Example: a call accepted at 5000 sets the window; a
     * call at 5600 gives 600 < 1000 and is dropped; a call at 6000 gives exactly 1000, which is
     * not less, so it is accepted and lastActionTime becomes 6000.
     */
    private static boolean isActionTooFrequent() {
        if (System.currentTimeMillis() - lastActionTime < ACTION_INTERVAL_MS) {
            return true;
        }
        lastActionTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Built-in URLs for the game-platform build; each getter returns its constant unchanged.
     */
    private static final class ProtocolUrls {
        private static final String userProtocolUrl = "https://api.platform.example/magic/eco/runtime/release/user-protocol?appType=platform";
        private static final String privacyUrl = "https://api.platform.example/magic/eco/runtime/release/privacy-protocol?appType=platform";
        private static final String identifyUrl = "https://cdn.platform.example/obj/draft/platform/certification.html";

        static String getDefaultUserProtocolUrl() {
            // The unqualified call resolves to this nested class's own getUserProtocolUrl, so it
            // returns the built-in constant, not the saved value.
            return getUserProtocolUrl();
        }

        private static String formatProtocolText(String text) {
            String appName = ConfigManager.AppConfig.appName();
            String company = ConfigManager.AppConfig.appCompanyName();
            String companyAddress = ConfigManager.AppConfig.appCompanyRegisterAddress();
            String updateDate = ConfigManager.AppConfig.appPrivacyUpdateTime();
            String effectDate = ConfigManager.AppConfig.appPrivacyValidTime();
            // Fills the format string with app name, company, update date, effective date and
            // company address, in that argument order.
            return String.format(text, appName, company, updateDate, effectDate, companyAddress);
        }

        static private String getPrivacyUrl() {
            return privacyUrl;
        }

        static private String getUserProtocolUrl() {
            return userProtocolUrl;
        }

        static private String getIdentifyUrl() {
            return identifyUrl;
        }
    }
}
