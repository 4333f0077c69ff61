/*
 * Abstract FrameLayout base for cards. The constructor inflates the layout named by the subclass's
 * getLayoutName into the card itself, and onFinishInflate then runs initData before initView. The
 * lifecycle, activity-result and reload methods are empty hooks that subclasses override.
 */
package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.utils.ClickDebounceListener;
import com.ss.union.game.sdk.common.utils.ResourceUtils;

public abstract class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutName runs inside the superclass constructor, before subclass fields are
        // initialized, so overrides must return a value that does not depend on instance state.
        int layoutRes = ResourceUtils.getLayoutId(getLayoutName());

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(layoutRes, this, true);
    }

    public abstract String getLayoutName();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // initData runs before initView, so views set up in initView can already use the loaded
        // data.
        initData();
        initView();
    }

    public void initData() {
    }

    public void initView() {
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void reloadData() {
    }

    /**
     * Wraps the listener in ClickDebounceListener so that rapid repeated clicks are filtered.
     */
    protected View.OnClickListener antiShake(View.OnClickListener listener) {
        return new ClickDebounceListener(listener);
    }

}
