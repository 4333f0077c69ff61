/*
 * Stores the floating ball's last x and y as two integers through SpHelper, and returns
 * NO_POSITION for any coordinate never saved.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.ui.floatview.FloatPositionStore;

/**
 * 悬浮球SP存储
 */
class PositionStore implements FloatPositionStore {
    /**
     * Returned for unsaved coordinates; FloatBall's isYInRange rejects it, which triggers its
     * fallback.
     */
    public final static int NO_POSITION = -1;
    private static final String KEY_X = "key_float_ball_x";
    private static final String KEY_Y = "key_float_ball_y";

    @Override
    public void setX(int x) {
        SpHelper.getInstance().putInt(KEY_X, x);
    }

    @Override
    public void setY(int y) {
        SpHelper.getInstance().putInt(KEY_Y, y);
    }

    @Override
    public int getX() {
        return SpHelper.getInstance().getInt(KEY_X, NO_POSITION);
    }

    @Override
    public int getY() {
        return SpHelper.getInstance().getInt(KEY_Y, NO_POSITION);
    }
}
