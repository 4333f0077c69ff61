/*
 * Shows an announcement web page in a cancelable dialog and reports stats about it. show builds
 * the fragment with the URL in its argument bundle. The overridden lifecycle hooks then read that
 * URL, bind the views, configure the WebView, attach the listeners and start loading behind a
 * loading panel. The WebView client switches among the loading, error and content panels through
 * the shared loadFailed flag, and it records the current page URL. A JS bridge lets the page close
 * the dialog or ask for parameters. Login credentials are added only when the page shares scheme,
 * host and port with the starting URL, and closing reports stay time and notifies the callback.
 */
package com.ss.union.game.sdk.core.announcement.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.ui.RoundedWebView;
import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.webview.WebViewSetup;
import com.ss.union.game.sdk.common.webview.jsbridge.JsHandler;
import com.ss.union.game.sdk.common.webview.jsbridge.JsMessage;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.announcement.callback.LGAnnouncementWindowCallback;
import com.ss.union.game.sdk.core.announcement.stats.AnnouncementStats;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog content fragment whose views are looked up by string id in the layout named by
 * getLayoutId.
 */
public class AnnouncementFragment extends BaseFragment {
    private static final String TAG = "AnnouncementFragment";

    private static final String KEY_URL = "key_url";

    /**
     * Prefixed to an incoming action to form the reply action sent back to the page, so a
     * parameter request is answered as __REPLY__GET_ANNOUNCEMENT_PARAMS.
     */
    private static final String REPLY_PREFIX = "__REPLY__";

    private static final String CLOSE_WEBVIEW_ACTION = "CLOSE_WEBVIEW";
    private static final String GET_PARAMS_ACTION = "GET_ANNOUNCEMENT_PARAMS";

    private FrameLayout container;
    private ImageView closeButton;
    private RoundedWebView webView;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private TextView reloadButton;

    /**
     * Set by showError and cleared by showLoading; it stops onPageFinished from replacing the
     * error panel with the web content after a failed main-frame load.
     */
    private boolean loadFailed;

    private String url;
    /**
     * Written by the WebView client in onPageStarted and read in the JS bridge callback when the
     * page asks for parameters, hence volatile.
     */
    private volatile String currentPageUrl;
    private LGAnnouncementWindowCallback callback;

    /**
     * Time of the latest loadData call in milliseconds; a reload resets it, so stay time counts
     * from the last load.
     */
    private long startTime;

    /**
     * Wraps a new fragment in a cancelable FragmentDialog and shows it at once.
     */
    public static void show(String url, LGAnnouncementWindowCallback callback) {

        new FragmentDialog(newInstance(url, callback))
                .setCancelable(true)
                .show();
    }

    /**
     * The URL travels in the argument bundle, while the callback is set directly on the instance
     * and is not stored in the bundle.
     */
    private static AnnouncementFragment newInstance(String url, LGAnnouncementWindowCallback callback) {
        AnnouncementFragment fragment = new AnnouncementFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    public void setCallback(LGAnnouncementWindowCallback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Returns true even without arguments, in which case url stays null.
        if (arguments != null) {
            this.url = arguments.getString(KEY_URL);
        }
        return true;
    }

    @Override
    protected void initView() {
        container = (FrameLayout) findViewById("lg_announcement_container");
        webView = (RoundedWebView) findViewById("lg_announcement_web_view");
        closeButton = (ImageView) findViewById("lg_announcement_close");
        errorLayout = (LinearLayout) findViewById("lg_announcement_load_error");
        reloadButton = (TextView) findViewById("lg_announcement_reload");
        loadingLayout = (LinearLayout) findViewById("lg_announcement_loading_layout");
        // Applies the container size for the current orientation as soon as the views are bound.
        if (isLandscape()) {
            screenChange2Landscape();
        } else {
            screenChange2Portrait();
        }
    }

    @Override
    protected void initData() {
        setupWebView();
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // Reloading goes through loadData, which resets loadFailed and the start time before
        // loading again.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        startTime = System.currentTimeMillis();
        // Clears loadFailed before the load starts, so error callbacks for this load can set it
        // again.
        showLoading();
        webView.loadUrl(url);
    }

    @Override
    protected void back() {
        // Both the close button and the page's CLOSE_WEBVIEW action end here: the callback is
        // notified, close and stay time are reported, then the base class closes the fragment.
        if (callback != null) {
            callback.onClose();
        }
        AnnouncementStats.onClose();
        // Integer division gives whole seconds, e.g. 2500 ms gives 2.
        long stayTime = (System.currentTimeMillis() - startTime) / 1000;
        LogUtil.printWithTag(TAG, "stayTime = " + stayTime);
        AnnouncementStats.reportStayTime(stayTime);
        super.back();
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        WebViewSetup.with(getActivity())
                .enableJs(true)
                .bind(webView);
        WebSettings settings = webView.getSettings();
        // Mixed-content mode exists only from API 21; compatibility mode lets some insecure
        // subresources load inside a secure page.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a marker to the default user agent so the page can tell it is running inside
        // this SDK's WebView.
        webView.getSettings().setUserAgentString(userAgent + ";/android_ohayoo_sdk");
        webView.setWebViewClient(new AnnouncementWebViewClient());
        webView.setWebChromeClient(new AnnouncementChromeClient());

        registerJsBridge(webView);
    }


    private class AnnouncementWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs starting with http stay in the WebView; any other scheme returns true, so
            // it is neither loaded here nor handed on.
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and up, super.onReceivedError in the request-based overload forwards
            // main-frame errors to this method, so returning here avoids a second showError.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            showError();
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource failures such as images are ignored; only a main-page failure switches
            // to the error panel.
            if (request.isForMainFrame()) {
                showError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished also fires after a failed load, so loadFailed keeps the error panel
            // in place; content appears only once progress reports 100.
            if (!loadFailed && view.getProgress() == 100) {
                showContent();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records each page the WebView starts, including redirects and navigation begun by
            // the page, for the origin check in isAnnouncementOrigin.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }


    }

    private class AnnouncementChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Handles only the close and parameter actions; any other action is ignored.
     */
    private void registerJsBridge(RoundedWebView webView) {
        final LGJsBridge bridge = new LGJsBridge();
        bridge.registerJsHandler(webView, new JsHandler() {
            @Override
            public void onJsMessage(JsMessage message) {
                if (CLOSE_WEBVIEW_ACTION.equals(message.action)) {
                    back();
                } else if (GET_PARAMS_ACTION.equals(message.action)) {
                    injectAnnouncementParams(bridge, message);
                }
            }
        });
    }

    /**
     * 向JS回传公告参数：user_type、open_id、token 及公共请求参数
     */
    private void injectAnnouncementParams(LGJsBridge bridge, JsMessage message) {
        // Replaces any params the page sent and renames the action with REPLY_PREFIX, so the reply
        // carries only the values set here.
        message.params = new JSONObject();
        try {
            message.action = REPLY_PREFIX + message.action;
            boolean noUserLogin = ConfigManager.LoginConfig.isNoUserLogin();
            if (noUserLogin) {
                message.params.putOpt("user_type", "DEVICE");
            } else {
                message.params.putOpt("user_type", "ACCOUNT");
                // Open id and token go only to a page whose origin matches the starting URL; after
                // navigation to another host the page still gets the user type and common params,
                // but no credentials.
                if (isAnnouncementOrigin(currentPageUrl)) {
                    message.params.putOpt("open_id", AccountHelper.getOpenId());
                    message.params.putOpt("token", AccountHelper.getLoginToken());
                }
            }
            // Common request params are added last, so any key they share with the fields above
            // overwrites that field.
            for (Map.Entry<String, String> entry : NetClient2.getCommonParams().entrySet()) {
                message.params.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is injected even if a JSONException stopped the fields part way.
        bridge.injectJsByModel(webView, message);
    }

    private boolean isAnnouncementOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri expected = Uri.parse(url);
        Uri actual = Uri.parse(pageUrl);
        return expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getPort() == actual.getPort();
    }

    @Override
    protected void screenChange2Landscape() {
        super.screenChange2Landscape();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The landscape box is 550 by 294 dp, converted to pixels for the screen density.
        layoutParams.width = DensityUtils.dp2px(550.0F);
        layoutParams.height = DensityUtils.dp2px(294.0F);
        container.setLayoutParams(layoutParams);
    }

    @Override
    protected void screenChange2Portrait() {
        super.screenChange2Portrait();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The portrait box is 327 by 382 dp.
        layoutParams.width = DensityUtils.dp2px(327.0F);
        layoutParams.height = DensityUtils.dp2px(382.0F);
        container.setLayoutParams(layoutParams);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadFailed = false;
    }

    private void showError() {
        closeButton.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadFailed = true;
    }

    private void showContent() {
        webView.setVisibility(View.VISIBLE);
        // The close button shows with the loading and error panels but is hidden with the content,
        // after which the page can still close through CLOSE_WEBVIEW.
        closeButton.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // A show is counted only when the content actually appears, never for a failed load.
        AnnouncementStats.onShown();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_announcement";
    }

}
