package com.ss.union.game.sdk.core.base.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Events read from the store in one query, oldest first.
 */
class EventBatch {
    /**
     * Filled by EventStore.queryBatch, which adds to this list directly through getEvents().
     */
    private final List<EventRecord> events = new ArrayList<>();

    int size() {
        return events.size();
    }

    List<EventRecord> getEvents() {
        return events;
    }
}
