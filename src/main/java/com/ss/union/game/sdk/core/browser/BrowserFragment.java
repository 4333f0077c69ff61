/*
 * Builds a web-page fragment from a Bundle holding URL, title and full-screen flag, then fills it
 * in through the BaseFragment hooks. initArgument reads the bundle, initView sets title-bar
 * visibility and title, initData binds the WebView and its clients, initListener wires the two
 * buttons, and loadData starts the load. BrowserNoJsFragment overrides only isJsEnabled and reuses
 * withArguments, so its bundle keys match.
 */
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.webview.WebViewSetup;

/**
 * A web page in an SDK dialog. Full screen (the game center) has no title bar; otherwise the bar
 * shows the title with back and close. http(s) links load inside; back walks the web history first;
 * close returns to the page below, or closes the dialog when the page is its first.
 */
public class BrowserFragment extends BaseFragment {

    /**
     * Bundle keys written by withArguments and read back by initArgument.
     */
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_FULL_SCREEN = "key_full_screen";

    private String url;
    private String title;
    private boolean fullScreen;
    private WebView webView;
    private TextView titleView;
    private View loadingView;

    public static BrowserFragment newInstance(String url, String title, boolean fullScreen) {
        return withArguments(new BrowserFragment(), url, title, fullScreen);
    }

    public static void open(String url, String title, boolean fullScreen) {
        new FragmentDialog(newInstance(url, title, fullScreen)).setCancelable(true).show();
    }

    /**
     * Generic so a subclass such as BrowserNoJsFragment gets back its own type, with the same
     * three arguments stored under the same keys.
     */
    static <T extends BrowserFragment> T withArguments(T fragment, String url, String title, boolean fullScreen) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_FULL_SCREEN, fullScreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected boolean isJsEnabled() {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_browser";
    }

    /**
     * With null arguments the fields stay null and false; the method returns true whatever the
     * bundle holds.
     */
    @Override
    protected boolean initArgument(Bundle arguments) {
        if (arguments != null) {
            url = arguments.getString(KEY_URL);
            title = arguments.getString(KEY_TITLE);
            fullScreen = arguments.getBoolean(KEY_FULL_SCREEN);
        }
        return true;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById("lg_browser_web_view");
        titleView = (TextView) findViewById("lg_browser_title");
        loadingView = findViewById("lg_browser_loading");
        findViewById("lg_browser_title_bar").setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // An empty title set here is later replaced by the page's own title in onReceivedTitle.
        titleView.setText(title);
    }

    @Override
    protected void initData() {
        WebViewSetup.with(getActivity()).enableJs(isJsEnabled()).bind(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load URLs that start with "http" itself. Any
                // other scheme returns true, so the WebView does not load it and nothing here
                // opens it.
                return !url.startsWith("http");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading view after a page finishes; nothing in this class shows it
                // again on later navigation.
                loadingView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String received) {
                // Checks the title passed to open, not the shown text. A caller-supplied title is
                // therefore kept, while an empty one follows each page's title.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(received);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        findViewById("lg_browser_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the web history first; only on the first page does it leave through
                // back().
                if (!goBackInPage()) {
                    back();
                }
            }
        });
        findViewById("lg_browser_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
        webView.loadUrl(url);
    }

    /**
     * Returns true when the WebView took a history step, so the press is consumed; false lets the
     * dialog handle it.
     */
    @Override
    protected boolean onBackPressed() {
        return goBackInPage();
    }

    private boolean goBackInPage() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
