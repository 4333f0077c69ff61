/*
 * Runs a small window of its own over an activity. FloatViewManager builds the subclass and calls
 * init, which gathers the screen size, a main-thread handler, the touch container and the window
 * layout before the subclass builds its content in createView. Touches reach the view through
 * FloatListener: a drag shifts windowParams by each delta, and a release saves the position into
 * savedParams and the position store. show adds the window once and afterwards only makes it
 * visible again, while dismiss removes it, drops pending handler work and takes it off the
 * manager's list. Timed edge hiding runs on the handler through hideAfter and animateTo.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.utils.DensityUtils;

/**
 * A window of the activity (TYPE_APPLICATION) that floats over its content, created by
 * {@link FloatViewManager}. Subclasses fill {@link #container} in createView; it can be dragged,
 * animated to an x, half-hidden at an edge, and keeps its position in the store it creates.
 */
public abstract class FloatView implements FloatListener {

    protected Activity context;
    protected FloatContainer container;
    protected WindowManager.LayoutParams windowParams;
    protected FloatParams savedParams;
    protected FloatPositionStore positionStore;
    protected Handler handler;
    protected int screenWidth;
    protected int screenHeight;

    private boolean draggable = true;
    private boolean attached;
    private Runnable hideTask;

    /**
     * The order matters: onInit sees the params before the store is made, createPositionStore may
     * use what onInit set, and createView runs last so it can rely on windowParams and the
     * container.
     */
    void init(FloatParams params) {
        context = params.context;
        savedParams = params;
        screenWidth = getScreenWidth(context);
        screenHeight = getScreenHeight(context);
        handler = new Handler(Looper.getMainLooper());
        container = new FloatContainer(context);
        container.register(this);
        onInit(params);
        positionStore = createPositionStore();
        initWindowParams();
        createView();
    }

    protected void onInit(FloatParams params) {
    }

    protected abstract void createView();

    protected FloatPositionStore createPositionStore() {
        return null;
    }

    protected void initWindowParams() {
        windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.TOP | Gravity.START;
        windowParams.format = PixelFormat.RGBA_8888;
        // A lastX or lastY of -1 (no start position) becomes 0, the top-left corner.
        windowParams.x = Math.max(savedParams.lastX, 0);
        windowParams.y = Math.max(savedParams.lastY, 0);
    }

    /**
     * Right before the window is first added.
     */
    protected void onAttach() {
    }

    /**
     * After every show().
     */
    protected void onShow() {
    }

    public void show() {
        // Only the first show adds the window; a stored x or y is taken only when it is 0 or more,
        // so a store returning -1 keeps the start position.
        if (!attached) {
            if (positionStore != null) {
                if (positionStore.getX() >= 0) {
                    windowParams.x = positionStore.getX();
                }
                if (positionStore.getY() >= 0) {
                    windowParams.y = positionStore.getY();
                }
            }
            onAttach();
            windowManager().addView(container, windowParams);
            attached = true;
        } else {
            container.setVisibility(View.VISIBLE);
            updatePosition();
        }
        onShow();
    }

    /**
     * The window stays added; show brings it back in place without adding it again.
     */
    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void dismiss() {
        if (attached) {
            windowManager().removeView(container);
            attached = false;
        }
        // Runs even if the window was never shown, and the manager forgets the view afterwards.
        onDestroy();
        FloatViewManager.getInstance().remove(this);
    }

    public void onDestroy() {
        // Removing all callbacks and messages also drops a pending hide task.
        handler.removeCallbacksAndMessages(null);
    }

    public View getView() {
        return container;
    }

    @Override
    public void onDown(int x, int y) {
    }

    @Override
    public void onMove(int x, int y, int dx, int dy) {
        if (draggable) {
            // The deltas are not bounded, so a drag can push the window partly off screen.
            windowParams.x += dx;
            windowParams.y += dy;
            updatePosition();
        }
    }

    @Override
    public void onUp(int x, int y) {
        // Saving on release only, not on each move, keeps one write per drag.
        savedParams.lastX = windowParams.x;
        savedParams.lastY = windowParams.y;
        if (positionStore != null) {
            positionStore.setX(windowParams.x);
            positionStore.setY(windowParams.y);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    protected void updatePosition() {
        // Before the first show this only changes windowParams; show then adds the window with
        // them.
        if (attached) {
            windowManager().updateViewLayout(container, windowParams);
        }
    }

    protected void moveToX(int x) {
        windowParams.x = x;
        updatePosition();
    }

    /**
     * Slides the window to x in 250 ms; the returned animator is already started.
     */
    protected Animator animateTo(int x) {
        ValueAnimator animator = ValueAnimator.ofInt(windowParams.x, x);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveToX((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
        return animator;
    }

    /**
     * After ms, slides the window half past its nearer edge and makes it half transparent.
     */
    protected void hideAfter(long ms) {
        // Cancelling first keeps at most one hide pending.
        cancelHide();
        hideTask = new Runnable() {
            @Override
            public void run() {
                // Example: screen 1080 wide, container 100, x 600: 600 + 50 > 540, so the window
                // slides to 1030, half past the right edge; at x 100 it would go to -50.
                int half = container.getWidth() / 2;
                windowParams.alpha = 0.5f;
                animateTo(windowParams.x + half > screenWidth / 2 ? screenWidth - half : -half);
            }
        };
        handler.postDelayed(hideTask, ms);
    }

    protected void startAutoHide() {
        hideAfter(getHideDelay());
    }

    protected long getHideDelay() {
        return 3000;
    }

    protected void cancelHide() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
            hideTask = null;
        }
    }

    protected void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    protected int dp(int dp) {
        return DensityUtils.dp2px(dp);
    }

    protected String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * Looked up from the activity each time, so the window belongs to that activity's window
     * manager.
     */
    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
