/*
 * A plain holder of two unread counters, the unread threads and the unread replies. The
 * constructor sets them, but both fields stay public and writable, and toString prints both.
 */
package com.ss.union.game.sdk.feedback.module;

/**
 * The player's threads and support replies not read yet.
 */
public class LGFeedbackStatus {
    public int unreadThreadCount;
    public int unreadReplyCount;

    public LGFeedbackStatus(int unreadThreadCount, int unreadReplyCount) {
        this.unreadThreadCount = unreadThreadCount;
        this.unreadReplyCount = unreadReplyCount;
    }

    @Override
    public String toString() {
        return "LGFeedbackStatus{unreadThreadCount=" + unreadThreadCount + ", unreadReplyCount=" + unreadReplyCount + "}";
    }
}
