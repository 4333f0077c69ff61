package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.common.utils.TaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The behaviour check's log. Entries are made at once and added on the main thread, where the
 * listeners (the float panel and the list dialog) hear of every change.
 */
public class BehaviourCheckManager {

    public interface BehaviourCheckListener {
        void onLogAdded(LogEntry entry);

        void onDataChanged();

        void onLogsCleared();

        void onLogRemoved(int index);
    }

    private static final BehaviourCheckManager INSTANCE = new BehaviourCheckManager();

    private final List<LogEntry> logs = new ArrayList<>();
    private final List<BehaviourCheckListener> listeners = new ArrayList<>();

    public static BehaviourCheckManager getInstance() {
        return INSTANCE;
    }

    /**
     * A warning of the permission check; its detail is filled in by the caller.
     */
    public LogEntry addWarningLog(ModuleType module, String detail, String code) {
        return add(new LogEntry(LogEntry.Type.WARNING, module, detail,
                BehaviourCheckError.create("permission", module.getName(), code, detail)));
    }

    public void addSuccessLog(ModuleType module, String message) {
        add(new LogEntry(LogEntry.Type.INFO, module, message, null));
    }

    public void addErrorLog(ModuleType module, BehaviourCheckError error) {
        add(new LogEntry(LogEntry.Type.ERROR, module, error.detail, error));
    }

    private LogEntry add(final LogEntry entry) {
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                logs.add(entry);
                for (BehaviourCheckListener listener : new ArrayList<>(listeners)) {
                    listener.onLogAdded(entry);
                }
            }
        });
        return entry;
    }

    public List<LogEntry> getAllLogs() {
        return new ArrayList<>(logs);
    }

    /**
     * The entries that carry a detail, the list the log dialog numbers.
     */
    public List<LogEntry> getCheckLogs() {
        List<LogEntry> checkLogs = new ArrayList<>();
        for (LogEntry entry : logs) {
            if (entry.detail != null) {
                checkLogs.add(entry);
            }
        }
        return checkLogs;
    }

    public void clearLogs() {
        logs.clear();
        for (BehaviourCheckListener listener : new ArrayList<>(listeners)) {
            listener.onLogsCleared();
        }
    }

    /**
     * @param index the entry's index in {@link #getCheckLogs()}
     */
    public void removeLog(int index) {
        logs.remove(getCheckLogs().get(index));
        for (BehaviourCheckListener listener : new ArrayList<>(listeners)) {
            listener.onLogRemoved(index);
        }
    }

    public void notifyDataChanged() {
        for (BehaviourCheckListener listener : new ArrayList<>(listeners)) {
            listener.onDataChanged();
        }
    }

    public void addListener(BehaviourCheckListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BehaviourCheckListener listener) {
        listeners.remove(listener);
    }
}
