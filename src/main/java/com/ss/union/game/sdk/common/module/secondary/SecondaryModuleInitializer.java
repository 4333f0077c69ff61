package com.ss.union.game.sdk.common.module.secondary;

import android.content.Context;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * Start of the secondary common module; it keeps no state of its own.
 */
public class SecondaryModuleInitializer {

    private static boolean initialized;

    public static synchronized void init(Context context, String aid) {
        // Only the first call in the process logs. Later calls return here, whatever aid they
        // pass.
        if (initialized) {
            return;
        }
        initialized = true;
        LogCoreUtils.logInit("secondary module init, aid=" + aid);
    }
}
