/*
 * Exercises the float ball on a 320x470 px screen at 1 px per dp. initWithBall turns the switch on
 * through a static field and adds a center URL to the init options before initSdk, then reads the
 * ball back from BuoyManager's weak reference. The test checks that the ball half-hides after a
 * delay, docks and opens the center on taps, and docks to the nearer edge after a drag with its y
 * saved. Dropped on the delete target, it removes both windows; the next activity shows a new ball
 * at the saved y, and hideBuoy hides it. AdVoucherTest reuses click, idleFor and initWithBall.
 */
package com.ss.union.game.sdk.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.ui.floatview.FloatView;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.vapp.VappState;
import com.ss.union.game.sdk.core.vapp.buoy.BuoyManager;
import com.ss.union.game.sdk.core.vapp.buoy.FloatBall;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;

import standin.server.init.InitEndpoints;

/**
 * The float ball with its switch on, on a 320x470 px screen at 1 px per dp.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    static final String CENTER = "https://game-platform.example/vapp/center";

    @Rule
    public InitTestSupport.Server server = new InitTestSupport.Server();

    /** The switch on and a game-center page in the game options, then the SDK init. */
    static FloatBall initWithBall(InitTestSupport.Server server) throws Exception {
        // Set before initSdk so the switch is on when init runs.
        ReflectionHelpers.setStaticField(ConfigManager.DanJuanConfig.class, "mDanJuanFloatBallSwitch", true);
        server.server.part(InitEndpoints.class).options.put("vapp_config", new JSONObject().put("click_url", CENTER));
        InitTestSupport.initSdk(server.server);
        return ball();
    }

    static FloatBall ball() {
        // Null before any ball was made, and the referent itself can also be gone.
        WeakReference<FloatBall> ref = ReflectionHelpers.getField(BuoyManager.getInstance(), "buoyRef");
        return ref == null ? null : ref.get();
    }

    static WindowManager.LayoutParams params(FloatView view) {
        return ReflectionHelpers.getField(view, "windowParams");
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(FloatBall ball, String id) {
        ball.getView().findViewById(ResourceUtils.getId(id)).performClick();
        // idleFor(0) runs the tasks already due on the main looper without moving the clock.
        idleFor(0);
    }

    private static void touch(View view, int action, int x, int y) {
        // The x and y are relative to the view, with metaState 0; down time and event time are
        // both now.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idleFor(0);
    }

    @Test
    public void ballDocksOpensTheCenterAndGoesOnTheDeleteTarget() throws Exception {
        FloatBall ball = initWithBall(server);
        View view = ball.getView();
        WindowManager.LayoutParams p = params(ball);
        assertTrue(view.isAttachedToWindow());

        // half hidden at the edge after the delay; a tap docks it, a tap on the dock opens the center
        idleFor(3100);
        // Half the ball's width lies past the left edge; for example, a 40 px ball sits at x =
        // -20.
        assertEquals(-view.getWidth() / 2, p.x);
        assertEquals(0.5f, p.alpha, 0f);
        click(ball, "lg_iv_ball");
        // Docked: an 8 px margin from the left edge.
        assertEquals(8, p.x);
        click(ball, "lg_iv_ball");
        WebView page = ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId("lg_browser_web_view"));
        assertEquals(CENTER, shadowOf(page).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().dismiss();

        // dragged, it docks to the nearer edge and keeps its position
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_MOVE, 250, 200);
        touch(view, MotionEvent.ACTION_UP, 250, 200);
        idleFor(300);
        // Released at x 250 on a 320 px screen, the ball docks to the right edge: for a 40 px
        // ball, 320 - 40 - 8 = 272.
        assertEquals(320 - view.getWidth() - 8, p.x);
        // The docked y is saved under key_float_ball_y, and the new ball reads it back later.
        assertEquals(p.y, SpHelper.getInstance().getInt("key_float_ball_y", -1));

        // dropped on the delete target it goes; the next resumed activity shows it again
        touch(view, MotionEvent.ACTION_DOWN, 300, 200);
        touch(view, MotionEvent.ACTION_MOVE, 200, 300);
        // The delete target is the hideTipsView held by the ball's callback, shown while the ball
        // is dragged.
        FloatView target = ReflectionHelpers.getField(ReflectionHelpers.getField(ball, "callback"), "hideTipsView");
        // Robolectric places a window at its x and y: put the target where BOTTOM|CENTER_HORIZONTAL does
        WindowManager.LayoutParams onDevice = new WindowManager.LayoutParams();
        onDevice.copyFrom(params(target));
        onDevice.gravity = Gravity.TOP | Gravity.START;
        onDevice.x = (320 - target.getView().getWidth()) / 2;
        // For example, a 100x60 target sits at x = 110, y = 410.
        onDevice.y = 470 - target.getView().getHeight();
        target.getView().getContext().getSystemService(WindowManager.class).updateViewLayout(target.getView(), onDevice);
        // 160,440 is near the bottom center, where the target was just placed.
        touch(view, MotionEvent.ACTION_MOVE, 160, 440);
        touch(view, MotionEvent.ACTION_UP, 160, 440);
        assertFalse(view.isAttachedToWindow());
        assertFalse(target.getView().isAttachedToWindow());
        // Deleting the ball also clears VappState.shown.
        assertFalse(VappState.shown);
        int keptY = SpHelper.getInstance().getInt("key_float_ball_y", -1);

        // A newly resumed activity makes BuoyManager create and show a fresh ball.
        Robolectric.buildActivity(Activity.class).setup();
        FloatBall again = ball();
        assertNotSame(ball, again);
        assertTrue(again.getView().isAttachedToWindow());
        assertEquals(keptY, params(again).y);

        BuoyManager.getInstance().hideBuoy();
        // hideBuoy keeps the view but sets it to GONE.
        assertEquals(View.GONE, again.getView().getVisibility());
    }
}
