/*
 * Keeps the signed-in user as a static cache backed by a JSON string in the "lg_account"
 * preferences, loaded on first read. It also keeps a separate record of the device's last account
 * with its auto-login flag. Every user getter goes through getCurrentUser, so they give "" or
 * false when no user is stored or the stored text does not parse. Writes update the cache and the
 * preferences together.
 */
package com.ss.union.game.sdk.core.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.account.model.LocalAccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user (in memory and in the preferences file "lg_account") and the device's last
 * account; read on the main thread.
 */
public class AccountHelper {
    private static final String SP_NAME = "lg_account";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final String KEY_LOCAL_ACCOUNT = "local_account";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_USER = "user";

    /**
     * null means either not loaded yet or no user. getCurrentUser retries the preferences on every
     * call while it is null.
     */
    private static User currentUser;

    private static SpHelper sp() {
        return SpHelper.getInstance(SP_NAME);
    }

    public static User getCurrentUser() {
        if (currentUser == null) {
            // Null text, empty text and malformed JSON all become null here, so a bad entry reads
            // as signed out instead of throwing.
            JSONObject json = read(sp().getString(KEY_CURRENT_USER, null));
            if (json != null) {
                currentUser = User.parseUser(json);
            }
        }
        return currentUser;
    }

    public static void saveUser(User user) {
        currentUser = user;
        // user must not be null. Its toJson output is the text that getCurrentUser parses back
        // after a restart.
        sp().putString(KEY_CURRENT_USER, user.toJson().toString());
    }

    public static void clearUser() {
        currentUser = null;
        sp().remove(KEY_CURRENT_USER);
    }

    public static boolean isLogin() {
        return getCurrentUser() != null;
    }

    public static boolean isTourist() {
        User user = getCurrentUser();
        // equals is called on the guest constant's value, so a null login_type gives false.
        return user != null && LoginTypeHolder.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.login_type);
    }

    public static String getOpenId() {
        User user = getCurrentUser();
        return user == null ? "" : user.open_id;
    }

    public static String getLoginToken() {
        User user = getCurrentUser();
        return user == null ? "" : user.token;
    }

    public static String getLoginType() {
        User user = getCurrentUser();
        return user == null ? "" : user.login_type;
    }

    public static String getUserId() {
        return getOpenId();
    }

    /**
     * The key of the response signatures is the user's login token, which the server has from the
     * request.
     */
    public static String getSignKey() {
        return getLoginToken();
    }

    /**
     * Does nothing when no user is signed in. Otherwise both flags are written and then saved
     * through saveUser.
     */
    public static void updateRealNameStatus(boolean validated, boolean adult) {
        User user = getCurrentUser();
        if (user != null) {
            user.is_identify_validated = validated;
            user.is_adult = adult;
            saveUser(user);
        }
    }

    public static boolean isUserRealNameDone() {
        User user = getCurrentUser();
        return user != null && user.is_identify_validated;
    }

    /**
     * An 11-character number shows its first 3 and last 4 characters ("138****0000"); others stay.
     */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static LocalAccountInfo getLocalAccountInfo(Context context) {
        JSONObject json = read(sp().getString(KEY_LOCAL_ACCOUNT, null));
        // A record without a "user" object reads as no local account, the same as no record at
        // all.
        if (json == null || json.optJSONObject(KEY_USER) == null) {
            return null;
        }
        LocalAccountInfo info = new LocalAccountInfo();
        info.autoLogin = json.optBoolean(KEY_AUTO_LOGIN);
        info.user = User.parseUser(json.optJSONObject(KEY_USER));
        return info;
    }

    public static void saveLocalAccountInfo(Context context, LocalAccountInfo info) {
        try {
            // info.user must be set. If building the JSON fails, the error is logged and the
            // stored record stays as it was.
            JSONObject json = new JSONObject().put(KEY_AUTO_LOGIN, info.autoLogin).put(KEY_USER, info.user.toJson());
            sp().putString(KEY_LOCAL_ACCOUNT, json.toString());
        } catch (JSONException e) {
            LogUtil.printThrowable(e);
        }
    }

    private static JSONObject read(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }
}
