package com.ss.union.game.sdk.common.ui.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that clips its image to rounded corners and strokes a border over it.
 * The setters run already from the View and ImageView constructors (subclasses set the border
 * there), before this class's fields are initialised, so the state is kept in primitives without
 * initialisers.
 */
public class RoundedImageView extends ImageView {
    private float cornerRadius;
    private float borderWidth;
    private int borderColor;
    private boolean mutateBackground;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    /**
     * When true the background gets the same rounded corners as the image.
     */
    public void mutateBackground(boolean mutate) {
        mutateBackground = mutate;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Without mutateBackground the background draws unclipped, and only onDraw rounds the
        // image.
        if (!mutateBackground || cornerRadius <= 0) {
            super.draw(canvas);
            return;
        }
        int count = canvas.save();
        // Clips the whole draw, background included, to the view's bounds with cornerRadius
        // corners.
        canvas.clipPath(roundRect(0));
        super.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips only the image. The clip is restored before the border is drawn, so the stroke is
        // not cut.
        int count = canvas.save();
        if (cornerRadius > 0) {
            canvas.clipPath(roundRect(0));
        }
        super.onDraw(canvas);
        canvas.restoreToCount(count);
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // Inset by half the stroke so the whole border lies inside the view: a width of 4 puts
            // the path 2 px in.
            canvas.drawPath(roundRect(borderWidth / 2), paint);
        }
    }

    private Path roundRect(float inset) {
        Path path = new Path();
        // Built on every draw from the current size, so a resize needs no extra handling.
        path.addRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), cornerRadius, cornerRadius, Path.Direction.CW);
        return path;
    }
}
