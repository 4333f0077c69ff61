/*
 * Mutable holder of one tag's timestamps: a single start and end, plus two lists of pause starts
 * and ends matched by index.
 */
package com.ss.union.game.sdk.common.utils.timing;

import java.util.ArrayList;
import java.util.List;

public class TimingRecord {

    // 起始时间
    private long startTime;

    // 结束时间
    private long endTime;

    // 忽略时间开始时间
    private List<Long> ignoreStarts = new ArrayList<>();

    // 忽略时间结束时间
    private List<Long> ignoreEnds = new ArrayList<>();

    /**
     * 获取起始时间
     */
    public long getStartTime() {
        // Stays 0 until setStartTime is called, for example when the record was created by
        // startIgnore.
        return startTime;
    }

    /**
     * 设置起始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 获取结束时间
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 设置结束时间
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 增加忽略时间开始时间
     */
    public void addIgnoreStart(long ignoreStart) {
        // Nothing here pairs a start with an end; TimingManager compares the list sizes.
        ignoreStarts.add(ignoreStart);
    }

    /**
     * 增加忽略时间结束时间
     */
    public void addIgnoreEnd(long ignoreEnd) {
        ignoreEnds.add(ignoreEnd);
    }

    /**
     * 获取忽略时间开始时间
     */
    public List<Long> getIgnoreStarts() {
        // Returns the live list, not a copy, so changes made by a caller alter this record.
        return ignoreStarts;
    }

    /**
     * 获取忽略时间结束时间
     */
    public List<Long> getIgnoreEnds() {
        return ignoreEnds;
    }
}
