/*
 * Draws the WebView through a rounded-rectangle clip on every draw pass.
 */
package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.utils.DensityUtils;

/**
 * A web view drawn inside a rounded rectangle (8dp corners).
 */
public class RoundedWebView extends WebView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /**
     * Converted once at construction, so the radius does not follow later density changes.
     */
    private final float radius = DensityUtils.dp2px(8);

    public RoundedWebView(Context context) {
        super(context);
    }

    public RoundedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // A scrolled view's canvas uses content coordinates, so the clip is offset by scrollX and
        // scrollY to stay over the visible area.
        bounds.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from affecting whatever the parent draws afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
