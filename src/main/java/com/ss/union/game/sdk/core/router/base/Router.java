/*
 * Registration contract: set a delegate, or clear it.
 */
package com.ss.union.game.sdk.core.router.base;

public interface Router<T> {
    void setRouter(T router);

    void clearRouter(T router);
}
