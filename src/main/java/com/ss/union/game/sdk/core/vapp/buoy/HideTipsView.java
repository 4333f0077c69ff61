/*
 * Shows a non-draggable floating panel with a delete icon, pinned to the bottom centre of the
 * screen, and stores no position because createPositionStore returns null. It has two looks:
 * highlightDelete sets the highlight background and the open icon, and resetDelete sets the
 * default background and the closed icon. createView inflates the layout through the application
 * context and starts in the reset look.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.ui.floatview.FloatParams;
import com.ss.union.game.sdk.common.ui.floatview.FloatPositionStore;
import com.ss.union.game.sdk.common.ui.floatview.FloatView;

class HideTipsView extends FloatView {

    private ImageView deleteIcon;
    private View tipsView;

    public HideTipsView() {
        super();
    }

    /**
     * Builds a solid drawable with equal radius on every corner; both delete states use it with an
     * 8dp radius.
     */
    public static GradientDrawable createRoundedBackground(
            int backgroundColor, float radiusPx){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(radiusPx);
        return gradientDrawable;
    }

    @Override
    protected void onInit(FloatParams params) {
        super.onInit(params);
        setDraggable(false);
    }

    @Override
    protected void createView() {
        View layout = LayoutInflater.from(AppContext.getContext()).inflate(ResourceUtils.getLayoutId("lg_v_floatball_hide_tips"), container, false);
        this.tipsView = layout;
        deleteIcon = layout.findViewById(ResourceUtils.getId("lg_float_ball_delete_iv"));
        container.addView(layout);
        resetDelete();
    }

    @Override
    protected FloatPositionStore createPositionStore() {
        return null;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // With bottom and horizontal-centre gravity, x 0 and y 0 place the panel flush at the
        // bottom centre.
        windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowParams.x = 0;
        windowParams.y = 0;
    }

    protected void highlightDelete() {
        try {
            // Background errors are ignored, so a failure here still lets the icon update below.
            tipsView.setBackground(createRoundedBackground(Color.parseColor("#CCEF2F39"), dp(8)));
        } catch (Exception ignore) {
        }
        int drawable = ResourceUtils.getDrawableId("lg_v_float_ball_delete_open");
        // A zero drawable id is skipped, leaving the icon's current image in place.
        if (drawable == 0) {
            return;
        }
        deleteIcon.setImageResource(drawable);
    }

    protected void resetDelete() {
        try {
            tipsView.setBackground(createRoundedBackground(Color.parseColor("#99000000"), dp(8)));
        } catch (Exception ignore) {
        }
        int drawable = ResourceUtils.getDrawableId("lg_v_float_ball_delete_close");
        if (drawable == 0) {
            return;
        }
        deleteIcon.setImageResource(drawable);
    }
}
