package com.ss.union.game.sdk.common.module.primary;

import android.content.Context;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * Start of the primary common module; it keeps no state of its own.
 */
public class PrimaryModuleInitializer {

    private static boolean initialized;

    public static synchronized void init(Context context, String aid) {
        // Only the first call logs. Later calls, whatever their aid, return here.
        if (initialized) {
            return;
        }
        initialized = true;
        LogCoreUtils.logInit("primary module init, aid=" + aid);
    }
}
