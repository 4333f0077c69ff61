package com.ss.union.game.sdk.vcenter;

/**
 * Tells the host how a guest or auto login that it asked for ended.
 */
public interface LoginResultListener {
    /**
     * Handed in by the host through LoginCallback; the game calls it.
     */
    void onResult(boolean success, int code, String msg);
}
