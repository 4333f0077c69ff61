package com.ss.union.game.sdk.common.utils;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

public class DensityUtils {
    public static int dp2px(float dp) {
        // Rounded: 10 dp at density 2.75 is 27.5, giving 28 px.
        return Math.round(dp * metrics().density);
    }

    public static int pxToDp(int px) {
        return Math.round(px / metrics().density);
    }

    /**
     * Grows the view's touch area by dp on each side, through a TouchDelegate on its parent, once
     * the parent is laid out.
     */
    public static void expandTouchArea(final View view, final int dp) {
        // The view must already have a parent view, or this cast fails.
        final View parent = (View) view.getParent();
        // Posted so the hit rect is read after layout; read at once it may still be empty.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                int extra = dp2px(dp);
                bounds.inset(-extra, -extra);
                // A parent holds only one TouchDelegate, so this replaces any earlier one it had.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * "width*height" in pixels.
     */
    public static String getResolution() {
        DisplayMetrics metrics = metrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }
}
