package com.ss.union.game.sdk.common.ui.floatview;

import android.content.res.Configuration;

/**
 * Touch and configuration events of a float window's container; x and y are raw screen coordinates.
 */
public interface FloatListener {
    void onDown(int x, int y);

    /**
     * dx and dy are the change since the previous move event.
     */
    void onMove(int x, int y, int dx, int dy);

    void onUp(int x, int y);

    void onConfigurationChanged(Configuration newConfig);
}
