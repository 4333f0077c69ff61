/*
 * Card shown when there is no network. It inflates lg_common_no_network, finds the retry view in
 * initView, wraps retry listeners with the debounce helper, and shows a network-error toast each
 * time it is made visible after the first time.
 */
package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ToastUtil;

@Keep
public class NoNetWorkCard extends CardView {

    private View mBtnRetry;

    private boolean showToast = true;
    /**
     * Cleared the first time VISIBLE is set, so the first showing is silent.
     */
    private boolean isFirstToast = true;

    public NoNetWorkCard(@NonNull Context context) {
        this(context, null);
    }

    public NoNetWorkCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetWorkCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The first time the card becomes visible no toast is shown;
     * every later time it becomes visible a network error toast is shown.
     *
     * @param visibility
     */

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Example: setVisibility(VISIBLE) called twice. The first call only clears isFirstToast
        // and the second shows the toast. Calls with GONE or INVISIBLE neither toast nor change
        // the flag.
        if (visibility == VISIBLE && showToast) {
            if (!isFirstToast) {
                toastNetworkError();
            }
            isFirstToast = false;
        }
    }

    @Override
    public void initView() {
        super.initView();
        mBtnRetry = findViewById(ResourceUtils.getId("lg_tv_retry"));
    }

    private void toastNetworkError() {
        ToastUtil.getInstance().show(ResourceUtils.getString("lg_common_toast_network_error"));
    }

    public void listenRetryClick(OnClickListener listener) {
        // mBtnRetry is assigned only in initView, so calling this method before initView has run
        // throws a NullPointerException.
        mBtnRetry.setOnClickListener(antiShake(listener));
    }

    @Override
    public String getLayoutName() {
        return "lg_common_no_network";
    }

}
