package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.AppLog;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.server.PlatformServer;

/**
 * The game's start (README): the server stand-in, the launcher activity under Robolectric, 15 s of
 * the main looper; then what the engine, the analytics and the screen got. Not a test: surefire's
 * default run skips it; run it with -Dtest=GameStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        System.setProperty("lg.server", server.baseUrl());
        ShadowLog.stream = System.out;
        GameTestSupport.guardExit();
        try {
            AppActivity activity = GameTestSupport.startGame();
            boolean agreed = false;
            // 150 steps of 100 ms of looper time. The real 20 ms sleep between them gives other
            // threads time to run, since idleFor moves only the looper's clock.
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                View agree = find("lg_privacy_agree");
                // The flag keeps it to one click, though the button may stay shown for further
                // steps.
                if (!agreed && agree != null) {
                    System.out.println("[player] agrees to the privacy policy");
                    agree.performClick();
                    agreed = true;
                }
            }
            System.out.println("== engine: scripts evaluated");
            for (String script : Cocos2dxJavascriptJavaBridge.getEvaluated()) {
                System.out.println(script);
            }
            System.out.println("== analytics events");
            for (JSONObject event : AppLog.getEvents()) {
                System.out.println(event.optString("event") + " " + event.optJSONObject("params"));
            }
            System.out.println("== windows, bottom first");
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            for (View window : windows) {
                StringBuilder texts = new StringBuilder();
                collect(window, texts);
                System.out.println("window " + window.getWidth() + "x" + window.getHeight() + ":" + texts);
            }
            // The activity's decor view sets the image size.
            screen(activity.getWindow().getDecorView(), windows);
        } finally {
            server.stop();
        }
    }

    /**
     * Returns the first shown view with that id, searching the windows bottom first; null when
     * none is shown.
     */
    private static View find(String idName) {
        int id = com.ss.union.game.sdk.common.utils.ResourceUtils.getId(idName);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth first. A hidden view ends its whole subtree, empty TextViews add nothing, and an
     * ImageView counts only with a drawable. A shown layout holding a TextView reading OK and an
     * image gives " [OK] [image]".
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            texts.append(" [image]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws every window, the top last, centred, with the dim a dialog asks for, into target/screen.png. */
    private static void screen(View activityWindow, List<View> windows) throws Exception {
        // Sizes are at least 1 because Bitmap.createBitmap rejects zero, which a window not yet
        // laid out would give.
        int width = Math.max(1, activityWindow.getWidth());
        int height = Math.max(1, activityWindow.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            if (!window.isShown()) {
                continue;
            }
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                // The dim covers everything drawn so far at alpha 255 times dimAmount, so 0.6
                // gives 153 over the windows below.
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
                }
            }
            canvas.save();
            // A 900-wide dialog on a 1080-wide bitmap is shifted 90 px right. save and restore
            // keep the shifts from adding up.
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: target/screen.png " + width + "x" + height);
    }
}
