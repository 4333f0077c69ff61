/*
 * Reacts to a FloatBall's show and hide callbacks by managing a HideTipsView drop target. On the
 * first show of a cycle, it creates the target through FloatViewManager. Each later show
 * highlights the target while the ball overlaps it. On hide, a ball that overlaps the target is
 * dismissed and VappState is reset. The target is then removed and the cycle ends, so the next
 * show creates a fresh one.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.ss.union.game.sdk.common.ui.floatview.FloatParams;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.vapp.VappState;

class BuoyPresenter implements BuoyCallback<FloatBall> {
    private boolean attached = false;
    private HideTipsView hideTipsView;
    private Activity activity;

    public BuoyPresenter(Activity activity) {
        this.activity = activity;
    }

    HideTipsView createHideTipsView(Activity activity) {
        FloatParams params = new FloatParams(activity, HideTipsView.class);
        return (HideTipsView) FloatViewManager.getInstance().show(params);
    }

    @Override
    public void onReady(FloatBall buoy) {
    }

    @Override
    public void show(FloatBall floatView) {
        // attached pairs each created tips view with the dismiss in hide, so repeated show calls
        // reuse one view instead of stacking new ones.
        if (!attached) {
            hideTipsView = createHideTipsView(activity);
            attached = true;
        }

        if (isOverlapping(floatView, hideTipsView)) {
            hideTipsView.highlightDelete();
        } else {
            hideTipsView.resetDelete();
        }
    }

    @Override
    public void hide(FloatBall floatView) {
        if (!attached) {
            return;
        }

        // Overlap at the moment of hide means the ball was released over the target, which removes
        // the ball and resets the app state.
        if (isOverlapping(floatView, hideTipsView)) {
            floatView.dismiss();
            VappState.reset();
        }

        if (hideTipsView != null) {
            hideTipsView.dismiss();
        }
        attached = false;
    }

    private boolean isOverlapping(FloatBall floatView, HideTipsView hideTipsView) {
        // Views not yet created cannot overlap, so this reports false rather than highlighting or
        // deleting.
        if (floatView.getView() == null || hideTipsView.getView() == null) {
            return false;
        }

        return viewsIntersect(floatView.getView(), hideTipsView.getView());
    }

    // A view at the screen origin is treated as "not laid out yet"; a single zero coordinate,
    // such as a ball docked at the left edge, is a real position
    private boolean viewsIntersect(View v1, View v2) {
        int[] loc = new int[2];

        v1.getLocationOnScreen(loc);
        if (loc[0] == 0 && loc[1] == 0) {
            return false;
        }
        // The rectangle is built from the screen position plus the measured size, so both views
        // are compared in screen coordinates.
        Rect rec1 = new Rect(loc[0], loc[1], loc[0] + v1.getMeasuredWidth(), loc[1] + v1.getMeasuredHeight());

        v2.getLocationOnScreen(loc);
        if (loc[0] == 0 && loc[1] == 0) {
            return false;
        }
        Rect rec2 = new Rect(loc[0], loc[1], loc[0] + v2.getMeasuredWidth(), loc[1] + v2.getMeasuredHeight());

        // Rect.intersect needs a strict overlap, so edges that only touch give false. For example,
        // (100,200,150,250) and (120,230,200,270) overlap, so this returns true.
        return rec1.intersect(rec2);
    }
}
