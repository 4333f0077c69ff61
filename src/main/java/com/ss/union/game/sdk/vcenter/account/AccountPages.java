/*
 * Starts a PageParams builder for the host page named "account"; callers add parameters and build.
 */
package com.ss.union.game.sdk.vcenter.account;

import com.ss.union.game.sdk.vcenter.params.PageParams;

/**
 * The host's account page.
 */
public class AccountPages {
    public static PageParams.Builder newBuilder() {
        return new PageParams.Builder("account");
    }
}
