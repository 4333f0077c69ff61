/*
 * FrameLayout that holds banner content. It pushes preset left and top margins into any
 * margin-capable layout params it receives, and tells an EmptyListener once when its last child is
 * removed.
 */
package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerContainerView extends FrameLayout {

    private EmptyListener emptyListener;
    private int marginLeft, marginTop;

    public BannerContainerView(@NonNull Context context) {
        super(context);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // The listener fires only when the child count reaches zero and is cleared after firing,
        // so it runs once per setEmptyListener. Later emptyings stay silent until a new listener
        // is set.
        if (getChildCount() > 0 || emptyListener == null)
            return;
        emptyListener.onEmpty();
        emptyListener = null;
    }

    /**
     * 将设置的边距应用到支持边距的 LayoutParams 上
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Margins are copied only when at least one is non-zero, so setMargins must come before
        // setLayoutParams. For example, setMargins(20, 40) followed by a FrameLayout.LayoutParams
        // gives leftMargin 20 and topMargin 40; with both zero the params keep their own margins.
        if ((marginLeft != 0 || marginTop != 0) && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
            margin.topMargin = marginTop;
            margin.leftMargin = marginLeft;
        }
        super.setLayoutParams(params);
    }

    public BannerContainerView setMargins(int marginLeft, int marginTop) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        return this;
    }

    public BannerContainerView setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
        return this;
    }

    public interface EmptyListener {
        void onEmpty();
    }
}
