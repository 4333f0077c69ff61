/*
 * Gives static access to the single account router instance, both as the registration container
 * and as the callable AccountRouter, and logs router messages under a fixed tag.
 */
package com.ss.union.game.sdk.core.account;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.account.api.AccountRouter;
import com.ss.union.game.sdk.core.account.impl.AccountRouterImpl;
import com.ss.union.game.sdk.core.router.base.Router;

public class AccountRouterManager {
    private static final String TAG = "DevKit-AccountRouterManager";


    public static Router<AccountRouter> getRouterContainer() {
        return AccountRouterImpl.getInstance();
    }

    public static AccountRouter getRouter() {
        return AccountRouterImpl.getInstance();
    }

    /**
     * Used by the router implementation when a call arrives before any delegate is registered.
     */
    public static void logRouterMessage(String message) {
        LogUtil.printWithTag(TAG, message);
    }

}
