/*
 * Public entry for host account actions. Each call wraps the caller's listener in a Forwarder and
 * hands it, with the target, to the VCenterClient singleton. Forwarder implements all three host
 * callback interfaces. It reposts every answer through TaskRunner.runOnMainThread, so the game's
 * listener is called on the main thread.
 */
package com.ss.union.game.sdk.vcenter;

import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.vcenter.account.listener.AccountListener;
import com.ss.union.game.sdk.vcenter.account.listener.LoginListener;

/**
 * Login, switch and bind through the game-center host; its answers reach the listener on the main
 * thread.
 */
public class VCenterManager {
    /**
     * Created eagerly, one per process; the class keeps no other state.
     */
    private static final VCenterManager INSTANCE = new VCenterManager();

    public static VCenterManager getInstance() {
        return INSTANCE;
    }

    public void login(String target, LoginListener listener) {
        VCenterClient.getInstance().login(target, new Forwarder(listener));
    }

    public void switchAccount(String target, AccountListener listener) {
        VCenterClient.getInstance().switchAccount(target, new Forwarder(listener));
    }

    public void bindAccount(String target, AccountListener listener) {
        VCenterClient.getInstance().bindAccount(target, new Forwarder(listener));
    }

    /**
     * One instance serves whichever of login, switch or bind created it. The guest and auto-login
     * methods cast the listener to LoginListener, the type login takes.
     */
    private static class Forwarder implements LoginCallback, SwitchAccountCallback, BindAccountCallback {
        private final AccountListener listener;

        Forwarder(AccountListener listener) {
            this.listener = listener;
        }

        /**
         * A single method covers all three callback interfaces because their onSuccess signatures
         * match.
         */
        @Override
        public void onSuccess(final int platform, final User user) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(platform, user);
                }
            });
        }

        @Override
        public void onFail(final int code, final String msg, final String extra) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // A platform of 0 is passed, since the host's failure carries none.
                    listener.onFail(0, code, msg, extra);
                }
            });
        }

        @Override
        public void onGuestNormalLogin(final LoginResultListener resultListener) {
            // The LoginResultListener is passed on unchanged so the game can report how the guest
            // login ended.
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((LoginListener) listener).onGuestNormalLogin(resultListener);
                }
            });
        }

        @Override
        public void onContinueAutoLogin(final LoginResultListener resultListener) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((LoginListener) listener).onContinueAutoLogin(resultListener);
                }
            });
        }
    }
}
