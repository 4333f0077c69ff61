package com.ss.union.game.sdk.core.base.init.timing;

import com.ss.union.game.sdk.common.utils.log.LogUtils;
import com.ss.union.game.sdk.common.utils.perf.timing.InitTimeTracker;
import com.ss.union.game.sdk.common.utils.task.InitChain;
import com.ss.union.game.sdk.common.utils.task.InitStep;

/**
 * Logs per-step and whole-SDK init durations from InitTimeTracker; each step's toString() is the
 * tracker key, so it must be stable and unique per step.
 */
public class InitTimingLogger extends InitChain.Listener {
    @Override
    public void logTaskStart(InitStep task) {
        InitTimeTracker.getInstance().markStart(task.toString());
    }

    @Override
    public void logTaskEnd(InitStep task) {
        // End must be marked before reading the totals, or this step's times would be incomplete.
        InitTimeTracker.getInstance().markEnd(task.toString());
        long totalTime = InitTimeTracker.getInstance().getTotalTime(task.toString());
        long ignoreTime = InitTimeTracker.getInstance().getIgnoreTime(task.toString());
        long realTime = InitTimeTracker.getInstance().getRealTime(task.toString());
        LogUtils.log("LG_Init（初始化模块）", task + "模块初始化完成---realTime:" + formatDuration(realTime) + "---ignoreTime=" + formatDuration(ignoreTime) + "---totalTime=" + formatDuration(totalTime));
    }

    @Override
    public void logInitComplete() {
        long totalTime = InitTimeTracker.getInstance().getSdkTotalTime();
        long ignoreTime = InitTimeTracker.getInstance().getSdkIgnoreTime();
        LogUtils.log("LG_Init（初始化模块）", "初始化完成---SDK真正初始化时间:" + formatDuration(InitTimeTracker.getInstance().getSdkRealTime()) + "---ignoreTime=" + formatDuration(ignoreTime) + "---totalTime=" + formatDuration(totalTime));
    }

    /**
     * Picks a unit by size: 500 gives "500ms", 2500 gives "2.5s", 90000 gives "1.5m". Negative
     * values fall into the millisecond branch.
     */
    private static String formatDuration(long duration) {
        if (duration < 1000) {
            return duration + "ms（毫秒）";
        } else if (duration / 1000 < 60) {
            return duration / 1000.0F + "s（秒）";
        } else {
            return duration / 60000.0F + "m (分钟)";
        }

    }
}
