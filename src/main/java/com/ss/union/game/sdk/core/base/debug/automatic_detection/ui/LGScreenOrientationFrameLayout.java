/*
 * Passes every configuration change the view receives to one optional listener, after
 * FrameLayout's own handling. The three constructors only call through to FrameLayout.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells its listener when the screen orientation changes.
 */
public class LGScreenOrientationFrameLayout extends FrameLayout {

    public interface OrientationListener {
        void onScreenOrientationChanged(Configuration newConfig);
    }

    /**
     * Only one listener is held: setting another replaces it, and setting null stops the
     * forwarding.
     */
    private OrientationListener listener;

    public LGScreenOrientationFrameLayout(Context context) {
        super(context);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScreenOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // No filter is applied, so any configuration change reaches the listener, not only a
        // change of orientation; the listener has to read newConfig.orientation itself.
        if (listener != null) {
            listener.onScreenOrientationChanged(newConfig);
        }
    }
}
