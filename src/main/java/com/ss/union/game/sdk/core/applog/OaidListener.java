/*
 * Callback that carries an oaid string to a registered listener.
 */
package com.ss.union.game.sdk.core.applog;

public interface OaidListener {
    void onOaidReady(String oaid);
}
