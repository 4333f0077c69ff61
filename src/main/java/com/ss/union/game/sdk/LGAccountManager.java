package com.ss.union.game.sdk;

import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.account.service.AccountServiceImpl;
import com.ss.union.game.sdk.core.account.AccountRouterManager;

/**
 * Entry of the account module, reached by reflection (LoginSupport, the behaviour check); loading
 * the class starts nothing.
 */
public class LGAccountManager {

    /**
     * Run by the init step AccountInit: the login pages become the account router, so other
     * modules can show their pages in the open login dialog.
     */
    public static void init() {
        // Until this runs, other modules cannot reach the open login page through the router.
        AccountRouterManager.getRouterContainer().setRouter(LoginCallbackManager.getInstance());
    }

    public static AccountServiceImpl getAccountService() {
        return AccountServiceImpl.getInstance();
    }
}
