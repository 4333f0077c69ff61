package com.ss.union.game.sdk.core.browser;

import com.ss.union.game.sdk.common.dialog.FragmentDialog;

/**
 * The browser page with JavaScript off and the title bar shown (protocol pages).
 */
public class BrowserNoJsFragment extends BrowserFragment {

    public static BrowserNoJsFragment newInstance(String url) {
        // An empty title, so the page's own title fills the shown bar.
        return withArguments(new BrowserNoJsFragment(), url, "", false);
    }

    public static void open(String url) {
        new FragmentDialog(newInstance(url)).setCancelable(true).show();
    }

    @Override
    protected boolean isJsEnabled() {
        return false;
    }
}
