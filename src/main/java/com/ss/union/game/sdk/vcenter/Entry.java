package com.ss.union.game.sdk.vcenter;

import android.content.Context;

/**
 * Set by the game-center host when it loads the game into its container; null when the game runs
 * on its own, and the default host package is used.
 */
public class Entry {
    /**
     * Static and not final: one value for the whole process, assigned by the host.
     */
    public static Context sHostContext;
}
