/*
 * Runs a floating ball window that docks to the left or right screen edge, hides itself after a
 * delay through hideAfter, opens the configured browser page on tap, and can switch into an
 * ad-voucher mode that shows a sector menu instead of the ball. The container's touch callbacks do
 * the dragging. onDown cancels the pending hide, onMove moves the window, and onUp animates it to
 * the nearer dock and restarts auto-hide, while the BuoyPresenter callback receives onReady, show
 * and hide along the way. The mode field picks the dock coordinates, and all delayed work shares
 * one handler, which several paths clear completely before scheduling new work. showVolumeReward
 * stores a reward callback and enters ad mode, consuming the voucher through VAppUtils pays that
 * callback only once, and exitAdVolumeMode returns to the plain ball.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ToastUtil;
import com.ss.union.game.sdk.common.ui.floatview.FloatListener;
import com.ss.union.game.sdk.common.ui.floatview.FloatParams;
import com.ss.union.game.sdk.common.ui.floatview.FloatPositionStore;
import com.ss.union.game.sdk.common.ui.floatview.FloatView;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.glide.RequestBuilder;
import com.ss.union.game.sdk.core.init.config.InitConfigs;
import com.ss.union.game.sdk.core.vapp.VAppEvents;
import com.ss.union.game.sdk.core.vapp.VAppUtils;
import com.ss.union.game.sdk.core.vapp.VCenterLog;
import com.ss.union.game.sdk.core.vapp.buoy.sector.SectorFrameLayout;
import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;

public class FloatBall extends FloatView implements FloatListener {
    /**
     * Dp shifts between the plain ball and the ad-mode layout: enterAdVolumeMode raises the window
     * by OFFSET_Y, and exitAdVolumeMode lowers it by OFFSET_Y and moves it right by OFFSET_X.
     */
    private static final int OFFSET_X = 56;
    private static final int OFFSET_Y = 58;
    private SectorFrameLayout sectorLayout = null;
    private ImageView adVolumeStateIv = null;
    private View adVolumeUseView = null;
    private ImageView adVolumeVappIv = null;
    private ImageView ballIv = null;
    private boolean autoRotate = false;
    private BuoyCallback<FloatBall> callback;
    /**
     * Posted by onShow; it hides at once and then nulls itself, which is why onDown checks for
     * null before removing it.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideAfter(0);
            hideRunnable = null;
        }
    };
    /**
     * NORMAL for the plain ball, otherwise one of two ad states; isAdMode treats both alike, and
     * the dock x values depend on it.
     */
    private Mode mode = Mode.NORMAL;
    /**
     * Set by collapseRunnable so the following onCollapsed hides the window at once instead of
     * restarting auto-hide; cleared after each collapse and on a voucher-icon tap.
     */
    private boolean pendingHide = false;
    private boolean showRedDots = true; // 是否显示红点
    private int dailyTimes = 0;//今日开启广告卷次数

    @Override
    protected void onInit(FloatParams params) {
        super.onInit(params);
        // Kept so onConfigurationChanged can compare orientations.
        lastConfig = params.context.getResources().getConfiguration();
        // Registers as the buoy with BuoyManager and as the container's listener; onDestroy undoes
        // both, so the two must stay paired.
        BuoyManager.getInstance().setBuoy(this);
        callback = new BuoyPresenter(context);
        container.register(this);
        loadAutoRotateConfig();
    }

    /**
     * 加载自动旋转配置
     */
    private void loadAutoRotateConfig() {
        autoRotate = ResourceUtils.getBoolean("lg_dan_juan_float_ball_auto_orientation_rotate", false);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        restorePosition();
        setDraggableFlags();
    }

    @Override
    protected FloatPositionStore createPositionStore() {
        return new PositionStore();
    }

    /**
     * 判断Y是否在有效的范围内
     */
    private boolean isYInRange(int y) {
        // Strictly inside the screen height, so a stored -1 (nothing saved) fails and
        // restorePosition falls back to savedParams.
        return y > 0 && y < screenHeight;
    }

    /**
     * 恢复到上一次浮标停留的位置
     */
    private void restorePosition() {
        // -1 matches PositionStore.NO_POSITION, so with no store the Y check below fails too.
        int mSaveLastX = -1;
        int mSaveLastY = -1;
        if (positionStore != null) {
            mSaveLastX = positionStore.getX();
            mSaveLastY = positionStore.getY();
        }

        VCenterLog.logInfoPair(getTag(), "restoreXYState mSaveLastX: " + mSaveLastX + ",mSaveLastY: " + mSaveLastY);
        if (isYInRange(mSaveLastY)) {
            windowParams.x = mSaveLastX;
            windowParams.y = mSaveLastY;
            // Snaps a saved x to the nearer edge by comparing it with the screen centre minus half
            // the ball width; e.g. width 1080 and ball 120 give a threshold of 480, so a saved x
            // of 500 goes to getMaxX().
            if (windowParams.x > (screenWidth / 2 - container.getMeasuredWidth() / 2)) {
                windowParams.x = getMaxX();
            } else {
                windowParams.x = getMinX();
            }
            // After the snap these clamps only matter when getMaxX() falls below getMinX(), as
            // with a ball wider than the screen minus margins; x then ends at getMinX().
            windowParams.x = Math.min(getMaxX(), windowParams.x);
            windowParams.x = Math.max(getMinX(), windowParams.x);
        } else {
            // Used only when both saved coordinates lie strictly inside the screen; otherwise the
            // window keeps its current x and y.
            if (this.savedParams != null) {
                boolean xValid = savedParams.lastX > 0 && savedParams.lastX < FloatView.getScreenWidth(context);
                boolean yValid = savedParams.lastY > 0 && savedParams.lastY < FloatView.getScreenHeight(context);
                if (xValid && yValid) {
                    windowParams.x = savedParams.lastX;
                    windowParams.y = savedParams.lastY;
                }
            }
        }
    }

    /**
     * Right limit for restorePosition: screen width minus the measured ball width minus an 8dp
     * margin.
     */
    protected int getMaxX() {
        return screenWidth - container.getMeasuredWidth() - dp(8);
    }

    protected int getMinX() {
        return dp(8);
    }

    @Override
    protected void createView() {
        // Inflated without attaching and added explicitly, so the layout params come from the
        // container.
        final View mainView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("lg_v_floatball_layout"), container, false);
        container.addView(mainView);
        bindViews();
        initDailyTimes();
    }

    /***
     * 绑定VIew
     * */
    protected void bindViews() {
        sectorLayout = container.findViewById(ResourceUtils.getId("lg_v_sector_layout"));
        adVolumeStateIv = container.findViewById(ResourceUtils.getId("lg_iv_ad_volume_state"));
        View sectorMainView = container.findViewById(ResourceUtils.getId("lg_v_sector_main_menu"));
        // The sector layout receives its main menu view before any toggle can happen.
        sectorLayout.setMainView(sectorMainView);
        ballIv = container.findViewById(ResourceUtils.getId("lg_iv_ball"));
        adVolumeUseView = container.findViewById(ResourceUtils.getId("lg_iv_ad_volume_use"));
        adVolumeVappIv = container.findViewById(ResourceUtils.getId("lg_iv_ad_volume_vapp"));
        ballIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a ball pushed past a dock bound only snaps it back and restarts
                // auto-hide; only a tap at a docked position logs the click and opens the browser.
                windowParams.alpha = 1.0f;
                if (isOutOfDock()) {
                    clampToDock();
                    startAutoHide();
                } else {
                    VAppEvents.onBallClicked();
                    openBrowser();
                }
            }
        });
        // 设置悬浮球图片
        loadBallImage(ballIv);
    }

    /**
     * 初始化今日次数
     * */
    protected void initDailyTimes() {
        dailyTimes = loadDailyTimes();
    }

    /**
     * 打开浏览器
     **/
    private void openBrowser() {
        try {
            // Any failure, including a null floatBallConfig, is printed and swallowed so a tap
            // cannot crash the host.
            BrowserFragment.open(InitConfigs.ConfigHolder.floatBallConfig.getUrl(), "", true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The first hide is scheduled once after getHideDelay(); hideRunnable nulls itself when it
        // runs.
        handler.postDelayed(hideRunnable, getHideDelay());
    }

    @Override
    public void onDown(int x, int y) {
        VCenterLog.logInfoPair(getTag(), "onDown   x: " + windowParams.x + ",y: " + windowParams.y);
        // Cancels the pending first hide, makes the window opaque and pulls it inside the dock
        // range before the base class records the touch start.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        windowParams.alpha = 1.0f;
        clampToDock();
        super.onDown(x, y);

        callback.onReady(this);
    }

    @Override
    public void onMove(int dx, int dy, int totalX, int totalY) {
        VCenterLog.logInfoPair(getTag(), "onMove   x: " + windowParams.x + ",y: " + windowParams.y);
        super.onMove(dx, dy, totalX, totalY);
        // Clearing FLAG_LAYOUT_NO_LIMITS during a drag keeps the window inside the screen; onUp
        // sets it again so the snap can reach x values past the edge, such as the ad-mode left
        // dock.
        windowParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        callback.show(this);
    }

    /**
     * 获取靠右的Dock的x值
     */
    private int getRightDockX() {
        // In ad mode the docks are fixed offsets, the left one negative so part of the layout sits
        // off screen; in normal mode the ball keeps 8dp from each edge, e.g. width 1080, ball 150
        // and dp(8)=24 give a right dock of 906.
        if (isAdMode()) {
            return screenWidth - dp(106);
        }
        return screenWidth - container.getWidth() - dp(8);
    }

    /**
     * 获取靠左的Dock的x值
     */
    private int getLeftDockX() {
        if (isAdMode()) {
            return -dp(48);
        }
        return dp(8);
    }

    /**
     * 是否脱离了Dock
     */
    private boolean isOutOfDock() {
        // True when x lies outside the range from getLeftDockX() to getRightDockX() for the
        // current mode.
        return windowParams.x < getLeftDockX() || windowParams.x > getRightDockX();
    }

    /**
     * 靠向Dock
     */
    private void clampToDock() {
        // Moves x to the violated bound and calls updatePosition only if x changed, so calling it
        // while docked does nothing.
        boolean changed = false;
        if (windowParams.x < getLeftDockX()) {
            windowParams.x = getLeftDockX();
            changed = true;
        } else if (windowParams.x > getRightDockX()) {
            windowParams.x = getRightDockX();
            changed = true;
        }
        if (changed) {
            updatePosition();
        }
    }

    /**
     * 设置悬浮窗相关参数
     */
    private void setDraggableFlags() {
        // Reapplied by onAttach and onUp: clears the fullscreen flag and lays the window out in
        // full-screen coordinates.
        windowParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    @Override
    public void onUp(int x, int y) {
        super.onUp(x, y);
        VCenterLog.logInfoPair(getTag(), "onUp   x: " + windowParams.x + ",y: " + windowParams.y);
        windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        setDraggableFlags();
        // Chooses the dock by x against the screen centre, e.g. on a 1080-wide screen x 600 goes
        // right and x 540 goes left; when the snap animation ends, the red dot is refreshed and
        // auto-hide restarts.
        if (windowParams.x > screenWidth / 2) {
            animateTo(getRightDockX()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateRedDots();
                    startAutoHide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            animateTo(getLeftDockX()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateRedDots();
                    startAutoHide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Sent at once, without waiting for the snap animation.
        callback.hide(FloatBall.this);
    }

    /**
     * 更新展开方向
     */
    private void updateDirection() {
        // Uses the same centre test as onUp, so the sector opens away from the dock side chosen
        // there.
        if (isOnRight()) {
            sectorLayout.setDirectionRight(true);
        } else {
            sectorLayout.setDirectionRight(false);
        }
    }

    /**
     * 是否在右边
     */
    private boolean isOnRight() {
        return windowParams.x > screenWidth / 2;
    }

    /**
     * 切换Sector状态
     */
    private void toggleSector() {
        sectorLayout.toggle();
    }

    /**
     * 显示Sector
     */
    private void showSector() {
        // The ball is hidden and the sector shown before toggling, so both are never visible
        // together.
        sectorLayout.setVisibility(View.VISIBLE);
        ballIv.setVisibility(View.GONE);
        sectorLayout.toggle();
    }

    /**
     * 加载浮球图片
     */
    private void loadBallImage(ImageView imageView) {
        // With no URL the layout's own image stays; otherwise Glide shows the default drawable
        // while loading and on error.
        String imageUrl = InitConfigs.ConfigHolder.floatBallConfig.getBallImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Glide.with(context)
                .load(imageUrl)
                .placeholder(ResourceUtils.getDrawableId("lg_v_float_ball_bg"))
                .error(ResourceUtils.getDrawableId("lg_v_float_ball_bg"))
                .centerInside()
                .into(imageView);
    }

    private Configuration lastConfig;

    /**
     * DockX1
     */
    private int getDockOffsetX1() {
        return screenWidth - dp(103);
    }

    /**
     * DockX2
     */
    private int getDockOffsetX2() {
        return screenWidth - dp(103);
    }

    private boolean hasDailyQuota() {
        // dailyTimes is incremented before this check, so a count starting at 0 reaches 1 and 2 on
        // the first two entries, which open expanded, and 3 on the third, which starts collapsed.
        return dailyTimes <= 2;
    }

    private void updateRedDots() {
        // Shows the left dot when the window is on the right half and the right dot otherwise;
        // both are hidden when showRedDots is false.
        View leftDot = sectorLayout.findViewById(ResourceUtils.getId("lg_red_dot_left"));
        View rightDot = sectorLayout.findViewById(ResourceUtils.getId("lg_red_dot_right"));
        if (!showRedDots) {
            leftDot.setVisibility(View.GONE);
            rightDot.setVisibility(View.GONE);
        } else {
            if (isOnRight()) {
                leftDot.setVisibility(View.VISIBLE);
                rightDot.setVisibility(View.GONE);
            } else {
                leftDot.setVisibility(View.GONE);
                rightDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posted 3 s after an expand: it removes the tip and the dots, sets pendingHide so the
     * collapse callback hides the window, then docks, re-aims and toggles the expanded sector.
     */
    private Runnable collapseRunnable = new Runnable() {
        @Override
        public void run() {
            hideUseTips();
            pendingHide = true;
            showRedDots = false;
            updateRedDots();
            clampToDock();
            updateDirection();
            sectorLayout.toggle();
        }
    };
    private View useTipsView = null;

    private void incrementDailyTimes() {
        // The new count is written through VAppUtils on every entry, not only at exit.
        dailyTimes++;
        VAppUtils.recordDailyTimes(dailyTimes);
    }

    private int loadDailyTimes() {
        return VAppUtils.getDailyTimes();
    }

    public void enterAdVolumeMode() {
        windowParams.alpha = 1.0f;
        incrementDailyTimes();
        updateDirection();
        cancelHide();
        // Removes every pending message, including hideRunnable and collapseRunnable, so no hide
        // or collapse from before fires into the new mode.
        handler.removeCallbacksAndMessages(null);
        mode = Mode.AD_EXPAND_MODE;
        ballIv.setVisibility(View.GONE);
        sectorLayout.setVisibility(View.VISIBLE);
        adVolumeStateIv.setImageResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_volume_open"));
        // Within quota the sector is toggled open with no dot; past it the mode starts collapsed,
        // with the sector background cleared and the dot shown.
        if (hasDailyQuota()) {
            mode = Mode.AD_EXPAND_MODE;
            showRedDots = false;
            sectorLayout.toggle();
        } else {
            mode = Mode.AD_COLLAPSE_MODE;
            updatePosition();
            sectorLayout.setBackground(null);
            showRedDots = true;
        }
        updateRedDots();

        sectorLayout.setListener(new SectorFrameLayout.SectorListener() {
            // canExpand and canCollapse alternate, so repeated expand or collapse notifications
            // act only once per transition.
            private boolean canCollapse = true;
            private boolean canExpand = true;

            @Override
            public void onExpanded() {
                if (!canExpand) {
                    return;
                }
                // While expanded, sliding is off and auto-hide is cancelled; collapseRunnable is
                // re-posted so the sector closes by itself 3 s later.
                showUseTips();
                mode = Mode.AD_EXPAND_MODE;
                container.setSlideEnabled(false);
                canExpand = false;
                canCollapse = true;
                adVolumeStateIv.setImageResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_volume_close"));
                sectorLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_bg"));
                cancelHide();
                handler.removeCallbacks(collapseRunnable);
                handler.postDelayed(collapseRunnable, 3000);
            }

            @Override
            public void onCollapsed() {
                if (!canCollapse) {
                    return;
                }
                mode = Mode.AD_COLLAPSE_MODE;
                container.setSlideEnabled(true);
                canExpand = true;
                canCollapse = false;
                adVolumeStateIv.setImageResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_volume_open"));
                sectorLayout.setBackground(null);
                // pendingHide marks a collapse started by collapseRunnable, which hides the window
                // at once; any other collapse restarts normal auto-hide.
                if (pendingHide) {
                    hideAfter(0);
                } else {
                    startAutoHide();
                }
                pendingHide = false;
            }
        });
        adVolumeStateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Out of dock the tap only snaps back; otherwise it drops the tip, dots and all
                // pending work, including a scheduled collapse, then toggles the sector and logs a
                // click when mode reads AD_EXPAND_MODE after the toggle call.
                if (isAdMode()) {
                    windowParams.alpha = 1.0f;
                    if (isOutOfDock()) {
                        clampToDock();
                        startAutoHide();
                    } else {
                        hideUseTips();
                        showRedDots = false;
                        updateRedDots();
                        pendingHide = false;
                        handler.removeCallbacksAndMessages(null);
                        clampToDock();
                        updateDirection();
                        sectorLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_bg"));
                        sectorLayout.toggle();
                        if (mode == Mode.AD_EXPAND_MODE) {
                            VAppEvents.onAdVolumeClicked();
                        }
                    }
                }
            }
        });
        // mode is already an ad state here, so x snaps to the ad-mode dock for its side; y is
        // raised by OFFSET_Y, which exitAdVolumeMode adds back.
        windowParams.x = windowParams.x > screenWidth / 2 ? getRightDockX() : getLeftDockX();
        windowParams.y -= dp(OFFSET_Y);
        // A detached window is shown after 100 ms, then either collapses automatically after 3 s
        // when expanded, or hides its dot and itself after 3 s when collapsed.
        if (container.isAttachedToWindow()) {
            updatePosition();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show();
                    if (mode == Mode.AD_EXPAND_MODE) {
                        handler.postDelayed(collapseRunnable, 3000);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRedDots = false;
                                updateRedDots();
                                hideAfter(0);
                            }
                        }, 3000);
                    }
                }
            }, 100);
        }

        adVolumeUseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rewardCallback also works as the not-yet-consumed flag: it is cleared after the
                // reward is paid and on exit, so later taps are ignored, while a failed consume
                // keeps it so another tap retries.
                if (rewardCallback == null) {
                    VCenterLog.logInfoPair(getTag(), "该广告卷已经消耗了，不做处理");
                    return;
                }
                VAppEvents.onAdVolumeUsed();
                VAppUtils.consumeAdVolume(new VAppUtils.VAppCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (rewardCallback != null) {
                            VCenterLog.logInfoPair(getTag(), "回调cp广告卷消耗成功，cp需要在此回调发放奖励");
                            rewardCallback.onReward();
                            rewardCallback = null;
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        VCenterLog.logErrorPair(getTag(), "消耗广告卷失败:err=" + errCode + ",msg=" + errMsg);
                        ToastUtil.getInstance().show("消耗广告卷失败：" + errMsg);
                    }
                });
            }
        });
        // The voucher's app icon reuses the configured ball image and opens the same browser page
        // as the ball.
        loadBallImage(adVolumeVappIv);
        adVolumeVappIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VAppEvents.onVAppClicked();
                openBrowser();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Mirrors onInit by unregistering from the container, clearing BuoyManager and dropping
        // the presenter.
        container.unregister(this);
        super.onDestroy();
        BuoyManager.getInstance().clearBuoy();
        callback = null;
    }

    private boolean isAdMode() {
        return mode == Mode.AD_COLLAPSE_MODE || mode == Mode.AD_EXPAND_MODE;
    }

    /**
     * Adds the tip as its own window above the use button, first removing any earlier tip. x is
     * the button's screen x, or on the right side the button's right edge minus the tip width. y
     * is the button top minus the tip height minus 5dp. E.g. at 3x density, a button at (900, 600)
     * that is 120 wide on the right gives x 480 and y 441.
     */
    private void showUseTips() {
        try {
            hideUseTips();
            final int layout = ResourceUtils.getLayoutId("lg_v_floatball_ad_use_tips");
            useTipsView = LayoutInflater.from(context).inflate(layout, null);
            int tips_width = dp(180);
            int tips_height = dp(48);
            int[] xy = new int[2];
            adVolumeUseView.getLocationOnScreen(xy);
            int x = xy[0];
            int y = xy[1];
            if (isOnRight()) {
                View tipsLayout = useTipsView.findViewById(ResourceUtils.getId("lg_v_use_ad_tips_ll"));
                tipsLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_v_ad_use_tips_bg_right"));
                tipsLayout.setPadding(0, 0, 0, 0);
                x = x + adVolumeUseView.getWidth() - tips_width;
            }
            y = y - tips_height;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.x = x;
            params.y = y - dp(5);
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = tips_width;
            params.height = tips_height;
            params.format = PixelFormat.RGBA_8888;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // Not focusable, so key input stays with the game; no-limits lets the tip extend past
            // the screen edge.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.addView(useTipsView, params);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void hideUseTips() {
        // useTipsView is cleared only after a successful removeView, and errors are swallowed so
        // callers can call this unconditionally.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null || useTipsView == null) {
                return;
            }
            wm.removeView(useTipsView);
            useTipsView = null;
        } catch (Throwable t) {
        }
    }

    private LGAdVolumeRewardCallBack rewardCallback;

    public void showVolumeReward(Context context, LGAdVolumeRewardCallBack callback) {
        VCenterLog.logInfoPair(getTag(), "tryShowAdVolumeInRewardVideoScene ");
        // While already in ad mode the new callback is ignored, and the stored one stays until it
        // is consumed or the mode is exited.
        if (isAdMode()) {
            VCenterLog.logInfoPair(getTag(), "已经是广告模式了");
            return;
        }
        this.rewardCallback = callback;
        enterAdVolumeMode();
    }

    private void restoreSlide() {
        container.setSlideEnabled(true);
        sectorLayout.collapse();
    }

    public void exitAdVolumeMode() {
        // Outside ad mode this does nothing. Both views are hidden while the window moves back by
        // the offsets; after 100 ms the plain ball is shown and then hidden 3 s later.
        if (!isAdMode()) {
            return;
        }
        hideUseTips();
        cancelHide();
        restoreSlide();
        handler.removeCallbacksAndMessages(null);
        mode = Mode.NORMAL;
        sectorLayout.setVisibility(View.GONE);
        ballIv.setVisibility(View.GONE);
        windowParams.x += dp(OFFSET_X);
        windowParams.y += dp(OFFSET_Y);
        updatePosition();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ballIv.setVisibility(View.VISIBLE);
                show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideAfter(0);
                    }
                }, 3000);
            }
        }, 100);
        // Dropping the callback means a consume success arriving later no longer pays out.
        rewardCallback = null;
    }

    enum Mode {
        NORMAL,// 正常模式
        AD_EXPAND_MODE,// 广告模式，展开着
        AD_COLLAPSE_MODE, // 广告模式，折叠着
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 判断配置是否开启了自动旋转
        if (!autoRotate) {
            VCenterLog.logInfo("悬浮球不会自动旋转，返回");
            return;
        }
        VCenterLog.logInfo("悬浮球开始自动旋转");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                screenWidth = getScreenWidth(context);
                screenHeight = getScreenHeight(context);
                if (isAdMode()) {
                    windowParams.x = screenWidth - dp(106);
                } else {
                    windowParams.x = screenWidth - container.getMeasuredWidth() - dp(8);
                }
                windowParams.y = screenHeight / 3 - container.getMeasuredHeight() / 2;
                windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                updatePosition();
                startAutoHide();
            }
        }, 200);

        // lastConfig is replaced only when the orientation differs.
        if (lastConfig.orientation != newConfig.orientation) {
            this.lastConfig = newConfig;
        }
    }
}
