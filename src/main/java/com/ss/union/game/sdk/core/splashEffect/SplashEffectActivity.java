/*
 * Builds its view in code: a white frame with either the health advice text or the brand image
 * centred, chosen by the kind extra. start keeps the listener in a static field and launches the
 * activity in a new task. Two seconds later, on the main looper, the activity finishes and the
 * listener gets its single onFinish.
 */
package com.ss.union.game.sdk.core.splashEffect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

/**
 * Shows one splash effect for two seconds, then closes and tells the listener once.
 */
public class SplashEffectActivity extends Activity {

    static final String KIND_BRAND = "brand";
    static final String KIND_HEALTH = "health";
    private static final String EXTRA_KIND = "kind";
    private static final long SHOW_MS = 2000;
    private static final String HEALTH_ADVICE = "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。";

    /**
     * Holds the listener of the latest start call; a second start before the first timeout
     * replaces it, so only the later listener is told.
     */
    private static LGSplashBrandEffectListener pendingListener;

    static void start(Context context, String kind, LGSplashBrandEffectListener listener) {
        pendingListener = listener;
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from an Application context, which both
        // splash entries can pass.
        context.startActivity(new Intent(context, SplashEffectActivity.class)
                .putExtra(EXTRA_KIND, kind)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        View content;
        // A missing or unknown kind falls through to the brand image.
        if (KIND_HEALTH.equals(getIntent().getStringExtra(EXTRA_KIND))) {
            TextView text = new TextView(this);
            text.setText(HEALTH_ADVICE);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(16);
            text.setGravity(Gravity.CENTER);
            text.setPadding(48, 0, 48, 0);
            content = text;
        } else {
            ImageView image = new ImageView(this);
            // The drawable is looked up by name at run time.
            image.setImageResource(ResourceUtils.getDrawableId("lg_splash_brand"));
            content = image;
        }
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // A main-looper handler, so finish and onFinish run on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // The static field is read and cleared before the call, so the listener is told at
                // most once and is not kept after the activity ends.
                LGSplashBrandEffectListener listener = pendingListener;
                pendingListener = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, SHOW_MS);
    }
}
