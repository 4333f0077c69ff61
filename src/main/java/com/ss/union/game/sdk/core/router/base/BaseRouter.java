/*
 * Holds one delegate per router; clearRouter drops the held delegate whichever instance is passed.
 */
package com.ss.union.game.sdk.core.router.base;

public abstract class BaseRouter<T> implements Router<T> {

    protected T router;

    @Override
    public void setRouter(T router) {
        this.router = router;
    }

    @Override
    public void clearRouter(T router) {
        this.router = null;
    }
}
