/*
 * Base for SDK pages that run inside a FragmentDialog, which sets the package-private dialog
 * field. The page builds its view in a wrapping FrameLayout, then attaches the presenter in
 * onActivityCreated and detaches it in onDestroyView. Navigation, window and close calls all go
 * through the dialog and do nothing when the page has none. Visibility changes restyle the
 * dialog's window, and orientation changes reach two hooks. A loading overlay can be laid over the
 * page's root.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ss.union.game.sdk.common.presenter.BasePresenter2;
import com.ss.union.game.sdk.common.presenter.BaseView;
import com.ss.union.game.sdk.common.utils.ClickDebounceListener;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ToastUtil;

/**
 * A page of the SDK, shown in a {@link FragmentDialog}. Its hooks run in onActivityCreated:
 * initArgument (false goes back at once), initPresenter, initView, initData, initListener, loadData.
 */
public abstract class BaseFragment<P extends BasePresenter2, C> extends Fragment implements BaseView {

    /**
     * Argument key read by canShowBack; when the key is absent or there are no arguments, back is
     * not shown.
     */
    public static final String KEY_CAN_BACK = "key_can_back";

    /**
     * Set in onActivityCreated, and null unless initPresenter is overridden; every use checks it.
     */
    protected P mPresenter;
    /**
     * The root made in onCreateView. The content view or inflated layout is its child, and
     * findViewById searches under it.
     */
    protected ViewGroup containerView;

    /**
     * Null until a FragmentDialog sets it; each method that reaches the dialog checks it first.
     */
    FragmentDialog dialog;
    private C callback;
    /**
     * Non-null only while an overlay is shown, which stops showLoading from adding a second one.
     */
    private View loadingView;
    /**
     * The orientation last seen, so onConfigurationChanged calls a hook only when it really
     * changes.
     */
    private int orientation;

    /**
     * The layout's resource name; null or empty when the page has none.
     */
    protected abstract String getLayoutId();

    /**
     * Takes priority: when this returns a view, getLayoutId is not inflated.
     */
    protected View getContentView() {
        return null;
    }

    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    protected P initPresenter() {
        return null;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    /**
     * Overriding init can reorder or skip the three hooks; loadData is called separately
     * afterwards.
     */
    protected void init() {
        initView();
        initData();
        initListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The FrameLayout wrapper gives showLoading a ViewGroup to overlay, whatever the layout's
        // own root is.
        containerView = new FrameLayout(inflater.getContext());
        View content = getContentView();
        if (content != null) {
            containerView.addView(content);
        } else if (!TextUtils.isEmpty(getLayoutId())) {
            // attachToRoot is true, so the layout goes straight into containerView.
            inflater.inflate(ResourceUtils.getLayoutId(getLayoutId()), containerView, true);
        }
        return containerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recorded here so the first configuration change is compared against the orientation at
        // creation.
        orientation = getResources().getConfiguration().orientation;
        // On false the page leaves at once, and returning skips the presenter and every hook, so
        // loadData never runs.
        if (!initArgument(getArguments())) {
            back();
            return;
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        init();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page resumed while hidden is styled later, when onHiddenChanged(false) arrives.
        if (!isHidden()) {
            becomeVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            becomeVisible();
        }
    }

    private void becomeVisible() {
        if (dialog != null) {
            // The dialog restyles its window for this page every time the page becomes visible,
            // before onVisible runs.
            dialog.applyWindowStyle(this);
        }
        onVisible();
    }

    protected void onVisible() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: going from portrait to landscape calls screenChange2Landscape once. A later
        // change that keeps landscape calls neither hook. Any orientation other than landscape
        // goes to the portrait hook.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenChange2Landscape();
            } else {
                screenChange2Portrait();
            }
        }
    }

    protected void screenChange2Landscape() {
    }

    protected void screenChange2Portrait() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The overlay belonged to the destroyed view; clearing it lets showLoading add a new one
        // to a recreated view.
        loadingView = null;
        if (mPresenter != null) {
            // Pairs with attachView in onActivityCreated.
            mPresenter.detachView();
        }
    }

    @Override
    public void showLoading() {
        View root = getView();
        // getView is null before the view exists or after it is destroyed, and instanceof is then
        // false, so the call does nothing.
        if (!(root instanceof ViewGroup) || loadingView != null) {
            return;
        }
        FrameLayout overlay = new FrameLayout(root.getContext());
        // A clickable overlay takes the touches, so the page underneath cannot be tapped while
        // loading.
        overlay.setClickable(true);
        overlay.addView(new ProgressBar(root.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) root).addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = overlay;
    }

    @Override
    public void hideLoading() {
        // Does nothing when no overlay is shown, so extra calls are harmless.
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }

    protected void toast(String message) {
        ToastUtil.getInstance().show(message);
    }

    /**
     * Looks a view of the page up by its id's resource name.
     */
    protected View findViewById(String idName) {
        // containerView exists only after onCreateView, so call this from initView or later.
        return containerView.findViewById(ResourceUtils.getId(idName));
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected boolean canShowBack() {
        // Reads KEY_CAN_BACK; the default is false.
        return getArguments() != null && getArguments().getBoolean(KEY_CAN_BACK, false);
    }

    protected Window getWindow() {
        // Null when the page is not in a dialog or the dialog has no Dialog yet.
        Dialog host = dialog == null ? null : dialog.getDialog();
        return host == null ? null : host.getWindow();
    }

    protected void hideKeyboard() {
        Window window = getWindow();
        if (window != null) {
            // Uses the dialog window's decor token; without a window nothing happens.
            InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
        }
    }

    protected View.OnClickListener antiShake(View.OnClickListener listener) {
        // Wraps the listener in a ClickDebounceListener for repeated taps.
        return new ClickDebounceListener(listener);
    }

    public FragmentDialog getDialog() {
        return dialog;
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    public C getCallback() {
        return callback;
    }

    /**
     * Shows the page over this one in the same dialog; back returns here.
     */
    public void navigation(BaseFragment fragment) {
        if (dialog != null) {
            // Like replace, back and close, this silently does nothing when the page has no
            // dialog.
            dialog.push(fragment);
        }
    }

    /**
     * The page takes this page's place in the dialog.
     */
    public void replace(BaseFragment fragment) {
        if (dialog != null) {
            dialog.replace(this, fragment);
        }
    }

    /**
     * Removes this page from its dialog; the first page closes the dialog.
     */
    protected void back() {
        if (dialog != null) {
            dialog.pop(this);
        }
    }

    /**
     * Closes the whole dialog this page was shown in.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The back key, given to the top page: true when the page handled it; false lets the dialog
     * call back().
     */
    protected boolean onBackPressed() {
        // The default leaves every back press to the dialog.
        return false;
    }

    protected boolean isShowStatusBar() {
        // These three defaults ask for no status bar, no dark mode and no color; a page overrides
        // them to change its window.
        return false;
    }

    protected boolean isStatusBarDarkMode() {
        return false;
    }

    protected String statusBarColor() {
        return null;
    }
}
