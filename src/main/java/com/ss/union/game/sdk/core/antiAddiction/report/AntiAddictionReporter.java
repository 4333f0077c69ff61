package com.ss.union.game.sdk.core.antiAddiction.report;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.sign.DevkitLog;

/**
 * Reports the end of the allowed play time.
 */
public class AntiAddictionReporter {
    public static void reportTimeUp() {
        DevkitLog.logAddiction("time up");
        PageStater.V1.onEvent("anti_addiction", "time_up");
    }
}
