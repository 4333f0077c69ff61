/*
 * Applies one fixed set of WebView settings. The caller chains with() and enableJs(), then calls
 * bind(), which writes the JavaScript, DOM storage and cache settings and installs default
 * clients.
 */
package com.ss.union.game.sdk.common.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The common settings of the SDK's web views; callers set their own clients after bind.
 */
public class WebViewSetup {

    /**
     * Stays false unless enableJs runs before bind, so pages get no JavaScript by default.
     */
    private boolean jsEnabled;

    public static WebViewSetup with(Activity activity) {
        return new WebViewSetup();
    }

    public WebViewSetup enableJs(boolean enabled) {
        jsEnabled = enabled;
        return this;
    }

    public void bind(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(jsEnabled);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }
}
