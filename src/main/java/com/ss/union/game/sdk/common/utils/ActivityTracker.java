/*
 * Follows activity lifecycles through one Tracker installed on the application. It keeps a
 * deduplicated list of live activities, remembers the last resumed one and counts started ones,
 * then hands each event to a copy of the registered ActivityCallbacks and, for resume and pause,
 * to the ActivityListeners. Shared state is guarded by the class lock, but callbacks run outside
 * it on the copies. The top activity is the last resumed one while it lives, otherwise the newest
 * in the list.
 */
package com.ss.union.game.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the live activities of the app, oldest first, and hands lifecycle events on to the
 * registered callbacks and listeners.
 */
public class ActivityTracker {
    /**
     * Oldest first; an activity is appended the first time it is created, started or resumed and
     * leaves only when destroyed.
     */
    private static final LinkedList<Activity> activities = new LinkedList<>();
    private static final List<ActivityCallback> callbacks = new ArrayList<>();
    private static final List<ActivityListener> listeners = new ArrayList<>();
    /**
     * Set on each resume and cleared only when that activity is destroyed, not on pause.
     */
    private static Activity resumed;
    private static Application registered;
    /**
     * Read without the lock by ActivityUtils.isAppForeground.
     */
    static int startedCount;

    /**
     * Installs the lifecycle callbacks once on the application. The activity that started the SDK already exists,
     * so an activity first seen when started or resumed is added too.
     */
    public static synchronized void register(Context context) {
        Application application = (Application) context.getApplicationContext();
        // A second call with the same application returns here, so the callbacks are not installed
        // twice.
        if (registered == application) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Tracker());
    }

    public static synchronized Activity getTopActivity() {
        if (resumed != null) {
            return resumed;
        }
        // Null when no activity has been seen.
        return activities.isEmpty() ? null : activities.getLast();
    }

    public static synchronized Activity getBottomActivity() {
        return activities.isEmpty() ? null : activities.getFirst();
    }

    public static synchronized void register(ActivityCallback callback) {
        callbacks.add(callback);
    }

    public static synchronized void unregister(ActivityCallback callback) {
        callbacks.remove(callback);
    }

    public static synchronized void register(ActivityListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the orientation the activity asked for before this call.
     */
    public static int setOrientation(Activity activity, int orientation) {
        // Read before setting so it can be passed back in a later call to restore it.
        int previous = activity.getRequestedOrientation();
        activity.setRequestedOrientation(orientation);
        return previous;
    }

    /**
     * Copies, so that a callback may unregister itself while it is called.
     */
    private static synchronized List<ActivityCallback> callbacks() {
        return new ArrayList<>(callbacks);
    }

    private static synchronized List<ActivityListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private static synchronized void add(Activity activity) {
        // Created, started and resumed all call this, so the check keeps one entry per activity.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public abstract static class ActivityCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public interface ActivityListener {
        void onActivityResumed(Activity activity);

        void onActivityPaused();
    }

    private static class Tracker extends ActivityCallback {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            add(activity);
            for (ActivityCallback callback : callbacks()) {
                callback.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            add(activity);
            synchronized (ActivityTracker.class) {
                startedCount++;
            }
            for (ActivityCallback callback : callbacks()) {
                callback.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            add(activity);
            synchronized (ActivityTracker.class) {
                resumed = activity;
            }
            for (ActivityCallback callback : callbacks()) {
                callback.onActivityResumed(activity);
            }
            for (ActivityListener listener : listeners()) {
                listener.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The listener's onActivityPaused takes no activity, and resumed keeps pointing at the
            // paused one.
            for (ActivityCallback callback : callbacks()) {
                callback.onActivityPaused(activity);
            }
            for (ActivityListener listener : listeners()) {
                listener.onActivityPaused();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (ActivityTracker.class) {
                // Clamped at 0 because an activity started before register was never counted but
                // can still be stopped: with one such activity, its stop would otherwise leave -1.
                startedCount = Math.max(0, startedCount - 1);
            }
            for (ActivityCallback callback : callbacks()) {
                callback.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityCallback callback : callbacks()) {
                callback.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ActivityTracker.class) {
                // Removing and clearing happen under one lock, so getTopActivity sees both changes
                // together.
                activities.remove(activity);
                if (resumed == activity) {
                    resumed = null;
                }
            }
            for (ActivityCallback callback : callbacks()) {
                callback.onActivityDestroyed(activity);
            }
        }
    }
}
