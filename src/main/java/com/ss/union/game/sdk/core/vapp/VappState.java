package com.ss.union.game.sdk.core.vapp;

/**
 * Whether the float ball is shown; reset when the player drops it on the delete target, so the
 * next resumed activity shows it again.
 */
public class VappState {
    /**
     * Set by VApp.showBall before the ball is shown.
     */
    public static boolean shown;

    public static void reset() {
        shown = false;
    }
}
