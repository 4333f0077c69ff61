/*
 * Root view of a float window that turns a touch into a drag for its listeners. dispatchTouchEvent
 * sees every event before the children, tracks raw screen coordinates, and sends down, move and up
 * to the registered listeners. Once a move passes the touch slop, onInterceptTouchEvent takes the
 * rest of the gesture from the children.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The root view of a float window. A move past the touch slop becomes a drag, taken from the
 * children while slide is enabled; taps stay with the children.
 */
public class FloatContainer extends FrameLayout {

    /**
     * Insertion order is kept, and registering the same listener twice has no effect.
     */
    private final Set<FloatListener> listeners = new LinkedHashSet<>();
    private final int touchSlop;
    private boolean slideEnabled = true;
    private boolean touchedSelf;
    /**
     * Set during a move and cleared only at the next down, so interception holds for the rest of
     * the gesture.
     */
    private boolean dragging;
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;

    public FloatContainer(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void register(FloatListener listener) {
        listeners.add(listener);
    }

    public void unregister(FloatListener listener) {
        listeners.remove(listener);
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // Reset before super dispatches the down, because that dispatch may call
                // onTouchEvent and set it again.
                touchedSelf = false;
                downX = lastX = x;
                downY = lastY = y;
                // Each loop iterates over a copy, so a listener can unregister inside its callback
                // without a ConcurrentModificationException.
                for (FloatListener listener : new ArrayList<>(listeners)) {
                    listener.onDown(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag starts when either axis moves past the slop from the down point. Example:
                // with a slop of 8, a down at (100,100) and a move to (105,109), dy is 9 and
                // dragging begins.
                if (!dragging && (slideEnabled || touchedSelf)
                        && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    for (FloatListener listener : new ArrayList<>(listeners)) {
                        // Deltas are taken from the previous move, so the distance covered before
                        // the drag began is not reported.
                        listener.onMove(x, y, x - lastX, y - lastY);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onUp goes out only for a gesture that became a drag, so a tap never reaches
                // listeners as an up.
                if (dragging) {
                    for (FloatListener listener : new ArrayList<>(listeners)) {
                        listener.onUp(x, y);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true mid-gesture sends the child a cancel and routes the following events to
        // this view.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Called only when no child took the down, which lets a drag start on the bare
            // container even while slide is disabled.
            touchedSelf = true;
        }
        // Consumes every event it gets, so the gesture's later events keep arriving here.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (FloatListener listener : new ArrayList<>(listeners)) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
