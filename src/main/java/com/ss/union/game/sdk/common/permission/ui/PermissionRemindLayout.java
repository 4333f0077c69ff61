/*
 * Builds the tip banner by inflating the lg_permission_reminder layout into this horizontally
 * centred linear layout, then styles the tip text view for the current orientation. Portrait gives
 * a full-width strip 60 dp below the top with 14sp text and roomier padding. Landscape gives a
 * wrap-content bubble just under the status bar with 12sp text and tighter padding. The same
 * choice runs again on each configuration change, so rotating while the banner is shown restyles
 * it in place.
 */
package com.ss.union.game.sdk.common.permission.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ScreenUtils;

public class PermissionRemindLayout extends LinearLayout {

    /**
     * Stays null if inflation or the id lookup fails; setTips checks for that, while the style
     * methods rely on the surrounding try blocks.
     */
    private TextView tipsView;

    public PermissionRemindLayout(Context context) {
        this(context, null);
    }

    public PermissionRemindLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionRemindLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setTips(String tips) {
        if (tipsView != null) {
            tipsView.setText(tips);
        }
    }

    private void init(Context context) {
        try {
            // Passing this with attachToRoot true places the inflated children inside this layout
            // rather than returning a separate view tree.
            LayoutInflater.from(context)
                    .inflate(ResourceUtils.getLayoutId("lg_permission_reminder"), this, true);
            setGravity(Gravity.CENTER_HORIZONTAL);

            tipsView = (TextView) findViewById(ResourceUtils.getId("lg_permission_reminder_tv"));

            // Any orientation other than landscape, including undefined, takes the portrait style.
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeStyle();
            } else {
                applyPortraitStyle();
            }
        } catch (Exception e) {
            //do nothing
        }

    }

    private void applyPortraitStyle() {
        // MATCH_PARENT width combined with the 20 dp side margins stretches the text across the
        // screen minus both margins.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginTop = DensityUtils.dp2px(60f);
        int marginLeft = DensityUtils.dp2px(20f);
        int marginRight = DensityUtils.dp2px(20f);
        params.topMargin = marginTop;
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;

        int verticalPadding = DensityUtils.dp2px(10f);
        int horizontalPadding = DensityUtils.dp2px(16f);

        // The single-argument setTextSize is in scaled pixels, so the user's font-size setting
        // still applies.
        tipsView.setTextSize(14);
        tipsView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tipsView.setLayoutParams(params);
    }

    private void applyLandscapeStyle() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Using the status bar height as the top margin keeps the bubble just below the bar
        // instead of at a fixed offset.
        int marginTop = ScreenUtils.getStatusBarHeight();
        int marginLeft = DensityUtils.dp2px(20f);
        int marginRight = DensityUtils.dp2px(20f);
        params.topMargin = marginTop;
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;

        int verticalPadding = DensityUtils.dp2px(3f);
        int horizontalPadding = DensityUtils.dp2px(5f);

        tipsView.setTextSize(12);
        tipsView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tipsView.setLayoutParams(params);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Repeats the choice made in init so a rotation restyles the existing text view
            // without inflating it again.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeStyle();
            } else {
                applyPortraitStyle();
            }
        } catch (Exception e) {
        }
    }
}
