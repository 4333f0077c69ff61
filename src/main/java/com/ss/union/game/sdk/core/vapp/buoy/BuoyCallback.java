package com.ss.union.game.sdk.core.vapp.buoy;

/**
 * Drag events of the ball: pressed, moved, released.
 */
interface BuoyCallback<T> {
    void onReady(T buoy);

    void show(T buoy);

    void hide(T buoy);
}
