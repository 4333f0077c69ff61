/*
 * Gives screen width and height in pixels from the app's display metrics, and the status bar
 * height from the framework dimension status_bar_height, or 0 when it is absent.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getStatusBarHeight() {
        Resources resources = AppContext.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    public static int getScreenWidth() {
        return DensityUtils.metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return DensityUtils.metrics().heightPixels;
    }
}
