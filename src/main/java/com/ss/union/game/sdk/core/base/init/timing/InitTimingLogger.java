/*
 * Reports how long the main init chain spends in each step and in total. As the chain's listener,
 * it starts a TimingManager tracker when a step starts and stops it when the step ends. It then
 * logs that step's real, ignored and total times, and logs the SDK-wide sums when the chain ends.
 */
package com.ss.union.game.sdk.core.base.init.timing;

import com.ss.union.game.sdk.common.utils.timing.TimingManager;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.utils.task.FlowChain;
import com.ss.union.game.sdk.common.utils.task.InitStep;

/**
 * Logs per-step and whole-SDK init durations from TimingManager; each step's toString() is the
 * tracker key, so it must be stable and unique per step.
 */
public class InitTimingLogger extends FlowChain.FlowListenerAdapter {
    @Override
    public void onNodeStart(InitStep task) {
        TimingManager.getInstance().start(task.toString());
    }

    @Override
    public void onNodeEnd(InitStep task) {
        TimingManager.getInstance().end(task.toString());
        // end() is called first, so the three reads that follow cover the finished step.
        long totalTime = TimingManager.getInstance().getTotalTime(task.toString());
        long ignoreTime = TimingManager.getInstance().getIgnoreTime(task.toString());
        long realTime = TimingManager.getInstance().getRealTime(task.toString());
        LogUtil.printWithTag("LG_Init（初始化模块）", task + "模块初始化完成---realTime:" + formatDuration(realTime) + "---ignoreTime=" + formatDuration(ignoreTime) + "---totalTime=" + formatDuration(totalTime));
    }

    @Override
    public void onChainEnd() {
        long totalTime = TimingManager.getInstance().getAllTotalTime();
        long ignoreTime = TimingManager.getInstance().getAllIgnoreTime();
        LogUtil.printWithTag("LG_Init（初始化模块）", "初始化完成---SDK真正初始化时间:" + formatDuration(TimingManager.getInstance().getAllRealTime()) + "---ignoreTime=" + formatDuration(ignoreTime) + "---totalTime=" + formatDuration(totalTime));
    }

    /**
     * Picks a unit by size: 850 gives "850ms", 2500 gives 2.5 seconds, and 90000 (90 s, which is
     * not under 60) gives 1.5 minutes.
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
