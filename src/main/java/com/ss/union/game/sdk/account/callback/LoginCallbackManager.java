package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.account.service.AccountServiceImpl;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.core.account.api.AccountRouter;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.LocalAccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.dialog.view.DialogView;
import com.ss.union.game.sdk.nick.NickNameManager;

/**
 * Where every login, bind and switch result ends (main thread): a success saves the user and the
 * device's account for the next auto login; both go on to the game's global login callback. It
 * also keeps the open login page, so other modules can show their pages in its dialog.
 */
public class LoginCallbackManager implements AccountRouter {
    private static final LoginCallbackManager INSTANCE = new LoginCallbackManager();

    /**
     * Holds the last page passed to setPage. An earlier page is dropped without being closed.
     */
    private BaseFragment page;

    public static LoginCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setPage(BaseFragment page) {
        this.page = page;
    }

    public void onSuccess(final User user, final int op) {
        // The user and the auto-login account are stored before the nickname prompt, so they are
        // kept even while the game's callback waits.
        AccountHelper.saveUser(user);
        LocalAccountInfo info = new LocalAccountInfo();
        info.autoLogin = true;
        info.user = user;
        AccountHelper.saveLocalAccountInfo(AppContext.getContext(), info);
        // The game's callback waits until the nickname dialog ends. Whatever name comes back, the
        // same user is delivered.
        if (NickNameManager.shouldShowNickNameDialog(user)) {
            NickNameManager.showNickNameDialog(op, new INickNameUpdate() {
                @Override
                public void onUpdate(String nickName) {
                    deliver(user, op);
                }
            });
        } else {
            deliver(user, op);
        }
    }

    private void deliver(User user, int op) {
        // Read at delivery time, so a callback set after the login started still gets the result.
        // With none set, the result is dropped.
        LGGlobalLoginCallback callback = AccountServiceImpl.globalLoginCallback;
        if (callback != null) {
            callback.onSuccess(user, op);
        }
    }

    public void onFail(int code, String msg, int op) {
        LGGlobalLoginCallback callback = AccountServiceImpl.globalLoginCallback;
        if (callback != null) {
            callback.onFail(code, msg, op);
        }
    }

    /**
     * Closes the open login page's dialog.
     */
    public void finishLogin() {
        if (page != null) {
            page.close();
            // Cleared so hasDialog turns false and a second call does nothing.
            page = null;
        }
    }

    @Override
    public void showDialog(int id, DialogView dialog) {
        // With no open page, the dialog is not shown at all.
        if (hasDialog(id)) {
            dialog.onNavigate(page);
        }
    }

    /**
     * The module has one dialog, so the id is not matched: true while a login page is open.
     */
    @Override
    public boolean hasDialog(int id) {
        // isAdded stops a page that was removed without finishLogin from hosting dialogs.
        return page != null && page.isAdded();
    }
}
