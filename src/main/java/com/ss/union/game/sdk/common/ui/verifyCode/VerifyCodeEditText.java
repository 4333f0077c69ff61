/*
 * Shows a numeric code input as a row of boxed digits. The EditText keeps the text, input type and
 * length limit, while onDraw paints every box, digit and cursor itself from a Config. applyConfig
 * only swaps the Config; refreshStyle pushes it into the length filter, text size, color and
 * optional focus with soft keyboard, so the two are called in that order. Each change of text that
 * reaches exactly codeLength sends the whole code to the listener.
 */
package com.ss.union.game.sdk.common.ui.verifyCode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ss.union.game.sdk.common.utils.DensityUtils;

/**
 * A digits-only code input drawn as one box per digit; the focused box (the next digit) gets the
 * focus border. A complete code goes to the OnTextFinishListener.
 */
public class VerifyCodeEditText extends EditText {

    /**
     * Starts with the defaults so that the constructor's refreshStyle has something to apply.
     */
    private Config config = new Config();
    private OnTextFinishListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No background, so only the boxes drawn in onDraw frame the digits.
        setBackground(null);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLongClickable(false);
        refreshStyle();
    }

    /**
     * Takes effect on refreshStyle().
     */
    public void applyConfig(Config config) {
        this.config = config;
    }

    public void refreshStyle() {
        // The length filter keeps the text at no more than codeLength digits, so onDraw never has
        // more digits than boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(config.codeLength)});
        setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        setTextColor(config.textColor);
        if (config.autoFocus) {
            requestFocus();
            // The keyboard request is posted so it runs after the current work on the UI thread,
            // once focus has been taken.
            post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(VerifyCodeEditText.this, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the TextView constructor, before this class's fields are set.
        if (config != null && listener != null && text.length() == config.codeLength) {
            listener.onTextFinish(text.toString());
        }
    }

    /**
     * super.onDraw is not called, so the EditText's own text and cursor never show; everything
     * visible comes from this loop.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int n = config.codeLength;
        float spacing = DensityUtils.dp2px(config.itemSpacing);
        float border = DensityUtils.dp2px(config.borderWidth);
        float radius = DensityUtils.dp2px(config.cornerRadius);
        // Example: view 400 px wide, codeLength 4, spacing 8 dp at 2 px per dp = 16 px: each box
        // is (400 - 48) / 4 = 88 px, and box 1 starts at 104.
        float width = (getWidth() - spacing * (n - 1)) / n;
        String text = getText().toString();
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < n; i++) {
            float left = i * (width + spacing);
            // Insetting by half the border keeps the stroke inside the box and the view.
            box.set(left + border / 2, border / 2, left + width - border / 2, getHeight() - border / 2);
            // The current box is the next digit's: with "12" of 4 it is box 2, and with all 4
            // digits it stays on box 3, the last.
            boolean current = isFocused() && i == Math.min(text.length(), n - 1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(border);
            paint.setColor(current ? config.focusBorderColor : config.borderColor);
            canvas.drawRoundRect(box, radius, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            if (i < text.length()) {
                paint.setColor(config.textColor);
                // The baseline sits half of ascent plus descent below the box center, so the digit
                // is centered vertically.
                canvas.drawText(text.substring(i, i + 1), box.centerX(),
                        box.centerY() - (metrics.ascent + metrics.descent) / 2, paint);
            } else if (current && config.cursorVisible) {
                paint.setColor(config.cursorColor);
                float half = getTextSize() / 2;
                // The cursor is a 2 px bar as tall as the text size, shown only in the empty
                // current box.
                canvas.drawRect(box.centerX() - 1, box.centerY() - half, box.centerX() + 1, box.centerY() + half, paint);
            }
        }
    }

    public interface OnTextFinishListener {
        void onTextFinish(String text);
    }

    /**
     * Sizes in sp (text) and dp (spacing, corner radius, border width).
     */
    public static class Config {
        /**
         * Package-private fields read directly by refreshStyle and onDraw; the setters only change
         * this object.
         */
        boolean cursorVisible = true;
        boolean autoFocus;
        int cursorColor = Color.BLACK;
        int textSize = 20;
        int textColor = Color.BLACK;
        int borderColor = Color.LTGRAY;
        int focusBorderColor = Color.DKGRAY;
        int itemSpacing = 8;
        int codeLength = 4;
        int cornerRadius;
        int borderWidth = 1;
        int errorColor = Color.RED;

        public Config cursorVisible(boolean cursorVisible) {
            this.cursorVisible = cursorVisible;
            return this;
        }

        public Config autoFocus(boolean autoFocus) {
            this.autoFocus = autoFocus;
            return this;
        }

        public Config cursorColor(int cursorColor) {
            this.cursorColor = cursorColor;
            return this;
        }

        public Config textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Config textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config borderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Config focusBorderColor(int focusBorderColor) {
            this.focusBorderColor = focusBorderColor;
            return this;
        }

        public Config itemSpacing(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            return this;
        }

        public Config codeLength(int codeLength) {
            this.codeLength = codeLength;
            return this;
        }

        public Config cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Config borderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        /**
         * Kept with the style; no state of the input shows it yet.
         */
        public Config errorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }
    }
}
