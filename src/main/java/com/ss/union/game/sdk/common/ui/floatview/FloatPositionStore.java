package com.ss.union.game.sdk.common.ui.floatview;

/**
 * Where a float window keeps its last position.
 */
public interface FloatPositionStore {
    void setX(int x);

    void setY(int y);

    /**
     * A negative value means none is kept, and FloatView then keeps its current position.
     */
    int getX();

    int getY();
}
