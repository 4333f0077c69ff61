/*
 * Wraps a view so setup calls return the helper for chaining. The text steps do nothing on views
 * that are not TextViews.
 */
package com.ss.union.game.sdk.common.utils;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

/**
 * Chains setup calls on one view.
 */
public class ViewHelper {
    private final View view;

    public ViewHelper(View view) {
        this.view = view;
    }

    public ViewHelper setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHelper underline() {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // OR-ing the flag keeps the existing paint flags, and the underline covers the whole
            // text, unlike a span over a range.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        return this;
    }

    public ViewHelper setText(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public View getView() {
        return view;
    }
}
