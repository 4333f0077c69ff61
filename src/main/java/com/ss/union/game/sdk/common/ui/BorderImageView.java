/*
 * Rounded image view that switches between a framed look and a plain background. Every image
 * setter first clears the background and draws a thin grey border with 6 dp corners. Every
 * background setter first removes the border width and corner rounding. Whichever kind of setter
 * ran last therefore decides which look is shown.
 */
package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.AttributeSet;

import com.ss.union.game.sdk.common.ui.roundedimageview.RoundedImageView;
import com.ss.union.game.sdk.common.utils.DensityUtils;

/**
 * 带边框的ImageView<br/>
 * 图片有显示时展示边框，无图片时展示背景
 */
@Keep
public class BorderImageView extends RoundedImageView {
    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setBackground(Drawable background) {
        hideBorder();
        super.setBackground(background);
    }


    @Override
    public void setBackgroundResource(int resid) {
        hideBorder();
        super.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        hideBorder();
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        hideBorder();
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        showBorder();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        showBorder();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        showBorder();
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        showBorder();
        super.setImageURI(uri);
    }

    public void showBorder() {
        // Calls the parent setter directly, because this class's own override would run hideBorder
        // and undo the border set just below.
        super.setBackgroundDrawable(null);
        setBorderColor(Color.parseColor("#D4D4D4"));
        setBorderWidth((float) DensityUtils.dp2px(0.5f));
        setCornerRadius(DensityUtils.dp2px(6f));
        mutateBackground(true);
    }

    /**
     * Only width and radius are reset; the border colour is left as it is, and the next showBorder
     * sets it again anyway.
     */
    public void hideBorder() {
        setBorderWidth(0f);
        setCornerRadius(0f);
    }
}
