/*
 * A single forwarding AccountRouter that hands each dialog call to whatever delegate was stored
 * through setRouter in BaseRouter. When no delegate is stored, calls only log a message.
 */
package com.ss.union.game.sdk.core.account.impl;

import com.ss.union.game.sdk.core.base.dialog.view.DialogView;
import com.ss.union.game.sdk.core.account.AccountRouterManager;
import com.ss.union.game.sdk.core.account.api.AccountRouter;
import com.ss.union.game.sdk.core.router.base.BaseRouter;

public class AccountRouterImpl extends BaseRouter<AccountRouter> implements AccountRouter {
    private AccountRouterImpl() {
    }

    public static AccountRouterImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void showDialog(int id, DialogView dialogView) {
        if (router != null) {
            router.showDialog(id, dialogView);
        } else {
            AccountRouterManager.logRouterMessage("router == null ,please register router");
        }

    }

    @Override
    public boolean hasDialog(int id) {
        if (router != null) {
            return router.hasDialog(id);
        } else {
            AccountRouterManager.logRouterMessage("router == null ,please register router");
            // With no delegate, this reports that no dialog with this id exists.
            return false;
        }
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialisation makes that creation happen only once.
     */
    private static class SingletonHolder {
        static AccountRouterImpl INSTANCE = new AccountRouterImpl();
    }
}
