/*
 * Lays all children in one horizontal row: the main view first and the items after it, or the
 * items first and the main view last when directionRight is set. onMeasure sums the widths of
 * children that are not gone and takes the tallest height, so hiding the items shrinks the layout
 * to the main view. toggle flips the state at once and fades the items over 150 ms; settle, run at
 * the fade's end or from collapse, sets their final visibility and tells the listener.
 */
package com.ss.union.game.sdk.core.vapp.buoy.sector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The ad-voucher menu of the float ball: a main view and items that open in a row beside it,
 * toward the screen centre. Its width follows the state, so the float window sizes to it.
 */
public class SectorFrameLayout extends FrameLayout {
    /**
     * Never hidden or faded by this class; every other child counts as an item.
     */
    private View mainView;
    private boolean directionRight;
    /**
     * Flipped at the start of toggle, not at the end, so a second toggle during the fade reverses
     * from the new state.
     */
    private boolean expanded;
    private SectorListener listener;

    public SectorFrameLayout(Context context) {
        super(context);
    }

    public SectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
        // Items already added go gone, so the menu starts collapsed; children added later keep
        // their own visibility.
        setItemsVisibility(GONE);
    }

    /**
     * True: the items open on the left of the main view.
     */
    public void setDirectionRight(boolean directionRight) {
        this.directionRight = directionRight;
        // The relayout moves the main view to the other end of the row.
        requestLayout();
    }

    public void setListener(SectorListener listener) {
        this.listener = listener;
    }

    /**
     * Expands or collapses with a short fade; the listener hears of it at the end, unless the state
     * changed again meanwhile.
     */
    public void toggle() {
        final boolean expand = !expanded;
        expanded = expand;
        // Items are made visible even when collapsing, so the fade-out can be seen; settle hides
        // them afterwards.
        setItemsVisibility(VISIBLE);
        // Alpha goes 0 to 1 on expand and 1 to 0 on collapse.
        ValueAnimator animator = ValueAnimator.ofFloat(expand ? 0f : 1f, expand ? 1f : 0f);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) != mainView) {
                        getChildAt(i).setAlpha((Float) animation.getAnimatedValue());
                    }
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips settle if the state changed during the fade. Example: expand, then toggle
                // again within 150 ms; the first animation ends with expanded false and does
                // nothing, and only the second one settles.
                if (expanded == expand) {
                    settle();
                }
            }
        });
        animator.start();
    }

    /**
     * Collapses at once, the listener included.
     */
    public void collapse() {
        // Does nothing when already collapsed, so the listener is not told twice.
        if (expanded) {
            expanded = false;
            settle();
        }
    }

    private void settle() {
        setItemsVisibility(expanded ? VISIBLE : GONE);
        if (listener != null) {
            if (expanded) {
                listener.onExpanded();
            } else {
                listener.onCollapsed();
            }
        }
    }

    private void setItemsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mainView) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are summed because the children sit side by side. Example: main 60, two items 40
        // each, no padding: 140 wide expanded, 60 collapsed.
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // An UNSPECIFIED width lets each child take the width it wants.
                measureChild(child, MeasureSpec.UNSPECIFIED, heightMeasureSpec);
                width += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        // Without directionRight the main view takes the left edge first.
        if (!directionRight && mainView != null) {
            x = place(mainView, x);
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mainView) {
                x = place(getChildAt(i), x);
            }
        }
        // With directionRight it goes after all items, at the right end.
        if (directionRight && mainView != null) {
            place(mainView, x);
        }
    }

    private int place(View child, int x) {
        // Gone children take no space; x stays so the next child packs up to the last one placed.
        if (child.getVisibility() == GONE) {
            return x;
        }
        // Centres the child vertically inside the padding.
        int y = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2;
        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        return x + child.getMeasuredWidth();
    }

    public interface SectorListener {
        void onExpanded();

        void onCollapsed();
    }
}
