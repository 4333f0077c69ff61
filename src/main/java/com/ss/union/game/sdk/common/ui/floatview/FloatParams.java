package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;

/**
 * What a float window is created with: the activity, its class and a start position (-1: none).
 */
public class FloatParams {

    public final Activity context;
    final Class<? extends FloatView> viewClass;
    /**
     * -1 means no start position; FloatView then places the window at 0. FloatView overwrites
     * these after each drag.
     */
    public int lastX = -1;
    public int lastY = -1;

    public FloatParams(Activity context, Class<? extends FloatView> viewClass) {
        this.context = context;
        this.viewClass = viewClass;
    }

    public FloatParams setX(int x) {
        lastX = x;
        return this;
    }

    public FloatParams setY(int y) {
        lastY = y;
        return this;
    }
}
