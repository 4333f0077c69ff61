/*
 * Records wall-clock timings per string tag and computes durations from them. start and end stamp
 * a record's start and end times, while startIgnore and endIgnore append paired pause marks. The
 * query methods subtract the summed pause spans from end minus start. Records sit in one HashMap
 * inside a lazily created singleton and are never removed. On misuse, such as a missing record or
 * unpaired marks, the methods return 0 or skip the update, and report only through the optional
 * LogCallback.
 */
package com.ss.union.game.sdk.common.utils.timing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimingManager implements TimingQuery, TimingRecorder {
    public static final String TAG = "CoreInit";
    private LogCallback callback;

    public static TimingManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class.
     */
    private static class InstanceHolder {
        static TimingManager INSTANCE = new TimingManager();
    }

    private TimingManager() {
    }

    /**
     * Keyed by tag; only start and startIgnore create entries.
     */
    private Map<String, TimingRecord> records = new HashMap<>();

    public void setCallback(LogCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取对应耗时程序耗费的总时长
     */
    @Override
    public long getTotalTime(String tag) {
        // An unknown tag yields 0 plus a log message. Example: start at 1000 and end at 1500 gives
        // 500. If end was never called, endTime is still 0 and the result is negative.
        TimingRecord timingRecord = records.get(tag);
        if (timingRecord == null) {
            log(tag + "---totalTime invoke error,please check...");
            return 0;
        }
        return timingRecord.getEndTime() - timingRecord.getStartTime();
    }

    /**
     * 获取耗时程序忽略的所有时间段汇总
     */
    @Override
    public long getIgnoreTime(String tag) {
        TimingRecord timingRecord = records.get(tag);
        if (timingRecord == null) {
            log(tag + "---ignoreTime is 0...");
            return 0;
        }
        List<Long> ignoreStarts = timingRecord.getIgnoreStarts();
        List<Long> ignoreEnds = timingRecord.getIgnoreEnds();
        // When the counts differ, a pause is still open, and the whole ignore sum becomes 0 rather
        // than a partial sum.
        if (ignoreStarts.size() != ignoreEnds.size()) {
            log(tag + "---ignoreEnd invoke error，ignoreStartTime、ignoreEndTime come in pairs..");
            return 0;
        }
        long ignoreTime = 0;
        // Marks are paired by index. Example: starts [100, 300] and ends [150, 360] give 50 + 60 =
        // 110.
        for (int i = 0; i < ignoreStarts.size(); i++) {
            Long ignoreStart = ignoreStarts.get(i);
            Long ignoreEnd = ignoreEnds.get(i);
            ignoreTime += ignoreEnd - ignoreStart;
        }
        return ignoreTime;
    }

    /**
     * 获取耗时程序真正耗费的时长
     */
    @Override
    public long getRealTime(String tag) {
        // Example: total 500 minus ignore 110 gives 390. A negative result is logged but still
        // returned.
        long realTime = getTotalTime(tag) - getIgnoreTime(tag);
        if (realTime < 0)
            log(tag + "---realTime invoke error,please check...");
        return realTime;
    }

    /**
     * 开始记录耗时程序起始时间
     */
    @Override
    public void start(String tag) {
        // Reusing an existing record keeps its pause marks from earlier runs; only startTime is
        // overwritten.
        TimingRecord timingRecord = records.get(tag);
        if (timingRecord == null) {
            timingRecord = new TimingRecord();
        }
        timingRecord.setStartTime(currentTime());
        records.put(tag, timingRecord);
    }

    /**
     * 开始记录耗时程序结束时间
     */
    @Override
    public void end(String tag) {
        // Requires an earlier start or startIgnore for this tag; otherwise nothing is recorded.
        TimingRecord timingRecord = records.get(tag);
        if (timingRecord == null) {
            log(tag + "---end invoke error,please check...");
            return;
        }
        timingRecord.setEndTime(currentTime());
    }

    /**
     * 开始记录耗时程序忽略的开始时间
     */
    @Override
    public void startIgnore(String tag) {
        // May create the record, in which case startTime stays 0 until start is called.
        TimingRecord timingRecord = records.get(tag);
        if (timingRecord == null) {
            timingRecord = new TimingRecord();
        }
        timingRecord.addIgnoreStart(currentTime());
        records.put(tag, timingRecord);
    }

    /**
     * 开始记录耗时程序忽略的结束时间
     */
    @Override
    public void endIgnore(String tag) {
        TimingRecord timingRecord = records.get(tag);
        if (timingRecord == null) {
            log(tag + "---ignoreEnd invoke error,please check...");
            return;
        }
        // The end mark is appended before the check, so a mismatch stays in the lists and later
        // makes getIgnoreTime return 0 for this tag.
        timingRecord.addIgnoreEnd(currentTime());
        List<Long> ignoreStarts = timingRecord.getIgnoreStarts();
        List<Long> ignoreEnds = timingRecord.getIgnoreEnds();
        if (ignoreStarts.size() != ignoreEnds.size()) {
            log(tag + "---ignoreEnd invoke error，ignoreStartTime、ignoreEndTime come in pairs..");
        }
    }

    /**
     * 获取所有耗时程序总时间
     */
    public long getAllTotalTime() {
        long totalTime = 0;
        for (Map.Entry<String, TimingRecord> entry : records.entrySet()) {
            // Each tag goes through getTotalTime, so its per-tag checks and logging apply here
            // too.
            totalTime += getTotalTime(entry.getKey());
        }
        return totalTime;
    }

    /**
     * 获取所有耗时程序的忽略总时间
     */
    public long getAllIgnoreTime() {
        long totalIgnoreTime = 0;
        for (Map.Entry<String, TimingRecord> entry : records.entrySet()) {
            totalIgnoreTime += getIgnoreTime(entry.getKey());
        }
        return totalIgnoreTime;
    }

    /**
     * 获取所有耗时程序耗费的真实时间
     */
    public long getAllRealTime() {
        return getAllTotalTime() - getAllIgnoreTime();
    }

    /**
     * Wall-clock milliseconds, so a change to the system clock shifts recorded durations.
     */
    private long currentTime() {
        return System.currentTimeMillis();
    }

    private void log(String msg) {
        if (callback != null) {
            callback.log(msg);
        }
    }

}
