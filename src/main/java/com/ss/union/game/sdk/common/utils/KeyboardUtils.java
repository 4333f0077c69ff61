/*
 * Hides the soft keyboard for an activity and detects keyboard visibility from layout passes. The
 * KeyboardHelper constructor attaches itself to the decor view's tree observer. Each global layout
 * measures how far the visible frame's bottom sits above the decor view's height, and the listener
 * is called only when the shown or hidden state flips. The caller keeps the helper and calls
 * unregister to stop the callbacks.
 */
package com.ss.union.game.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void hideKeyboard(Context context) {
        // Only an activity has a window token to pass, so any other context is ignored.
        if (context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * Watches the window's layout; the keyboard counts as shown when it covers more than 100dp
     * of the decor view. The listener hears only changes.
     */
    public static KeyboardHelper register(Context context, Window window, KeyboardListener listener) {
        return new KeyboardHelper(context, window.getDecorView(), listener);
    }

    public static class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View decorView;
        private final KeyboardListener listener;
        private final int threshold;
        /**
         * It starts false, so a layout with the keyboard already hidden at registration reports
         * nothing.
         */
        private boolean shown;

        KeyboardHelper(Context context, View decorView, KeyboardListener listener) {
            this.decorView = decorView;
            this.listener = listener;
            // 100dp in pixels, for example 300 at density 3.
            this.threshold = Math.round(100 * context.getResources().getDisplayMetrics().density);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            decorView.getWindowVisibleDisplayFrame(frame);
            // These are the pixels below the visible frame. For example, decor height 2400 and
            // frame bottom 1500 give 900, which exceeds a threshold of 300 and counts as shown.
            int height = decorView.getHeight() - frame.bottom;
            boolean show = height > threshold;
            if (show == shown) {
                return;
            }
            shown = show;
            if (show) {
                listener.onKeyboardShow(height);
            } else {
                listener.onKeyboardHide(height);
            }
        }

        public void unregister() {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface KeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }
}
