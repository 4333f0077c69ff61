/*
 * Decides whether to prompt the user for a nickname and opens the nickname dialog, logging each
 * step of the decision through logDebug. A prompt is due only when all of these hold: the user is
 * present, is on a first login or has no nickname, did not log in with the LOGIN_TYPE_DY login
 * type, and has the nickname system switched on in the login config.
 */
package com.ss.union.game.sdk.nick;

import android.text.TextUtils;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder.LoginType;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.nick.callback.NickNameCallback;
import com.ss.union.game.sdk.nick.fragment.UpdateNickNameFragment;

public class NickNameManager {
    private static final String NICK_NAME_TAG = "NickName";

    public static void logDebug(String msg) {
        LogUtil.print(msg);
    }

    public static final int MAX_LENGTH = 4;

    private NickNameManager() {
    }

    public static void showNickNameDialog(int accountId, NickNameCallback callback) {
        UpdateNickNameFragment.show(accountId, callback);
    }

    public static void showNickNameDialog(int accountId, INickNameUpdate iNickNameUpdate) {
        UpdateNickNameFragment.show(accountId, iNickNameUpdate);
    }

    public static boolean shouldShowNickNameDialog(User curUser) {
        // Because && short-circuits, the config check and its log line run only when the user
        // check passes. On a false result, the lines below log whether the user was null and the
        // user's first-login flag.
        if (checkUserNeedsNickName(curUser) && isNickNameSystemEnabled()) {
            return true;
        }
        logDebug("curUser is null ? : " + (curUser == null));
        if (curUser != null) {
            logDebug("curUser is isFirstLogin  : " + curUser.isFirstLogin);
        }
        return false;
    }

    private static boolean checkUserNeedsNickName(User curUser) {
        boolean isRequestNickName = curUser != null && (curUser.isFirstLogin || TextUtils.isEmpty(curUser.nick_name));
        // Calling equals on the enum value keeps a null login_type from throwing; it just counts
        // as a different login type.
        boolean isDyLogin = curUser != null && LoginType.LOGIN_TYPE_DY.getValue()
            .equals(curUser.login_type);
        boolean result = isRequestNickName && !isDyLogin;
        logDebug("shouldShowNickNameDialogByCheckUserInfo result = " + result);
        return result;
    }

    private static boolean isNickNameSystemEnabled() {
        boolean isRequestNickNameApi = ConfigManager.LoginConfig.isUseNickNameSystem();
        logDebug("isRequestNickNameApi = " + isRequestNickNameApi);
        return isRequestNickNameApi;
    }
}
