/*
 * Gives every check object a session id made from the formatted current time plus a process-wide
 * serial number, and an int bit set of flags to set and test.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.common.utils.DateUtils;

import java.util.Date;

public abstract class BehaviourCheckBase {
    public final String sessionId;
    public int flags;

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public BehaviourCheckBase() {
        sessionId = nextId();
    }

    private static int nextSerial = 1;

    /**
     * Synchronized so that concurrent constructors never read the same serial; for example, the
     * first two objects get ids ending in "-1" and "-2".
     */
    public static synchronized String nextId() {
        Date now = new Date();
        return DateUtils.format(now.getTime()) + "-" + (nextSerial++);
    }

}
