/*
 * Wraps one SpannableStringBuilder built from the input and attaches color, underline and
 * clickable spans through the shared span method, returning itself so calls chain. build returns
 * the live builder, so later span calls also change text already handed out.
 */
package com.ss.union.game.sdk.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds styled text; each span covers start (inclusive) to end (exclusive).
 */
public class SpanUtils {
    private final SpannableStringBuilder builder;

    private SpanUtils(CharSequence text) {
        builder = new SpannableStringBuilder(text);
    }

    public static SpanUtils from(CharSequence text) {
        return new SpanUtils(text);
    }

    public SpanUtils setForegroundColor(int color, int start, int end) {
        return span(new ForegroundColorSpan(color), start, end);
    }

    /**
     * Underlines the range.
     */
    public SpanUtils applyStyle(int start, int end) {
        return span(new UnderlineSpan(), start, end);
    }

    public SpanUtils setClickSpan(ClickableSpan span, int start, int end) {
        return span(span, start, end);
    }

    public CharSequence build() {
        return builder;
    }

    private SpanUtils span(Object span, int start, int end) {
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge stays outside the span. For
        // example, start 2 and end 5 on "agree terms" style "ree".
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
