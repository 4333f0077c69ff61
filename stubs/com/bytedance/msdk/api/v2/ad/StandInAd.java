// Stand-in for the mediation ad SDK (com.bytedance.msdk): what its ads share here. No network: an
// ad unit id of digits only fills, any other fails with "no fill"; results and ad events are posted
// to the main looper; the ad is a plain solid view with "AD" in its middle.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

public abstract class StandInAd {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final Activity activity;
    protected final String adUnitId;
    protected FrameLayout view;

    protected StandInAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    protected static boolean fills(String id) {
        return id != null && id.matches("\\d+");
    }

    protected static AdError noFill() {
        return new AdError(20001, "no fill");
    }

    /**
     * Makes the ad's view: a solid colour with white "AD" in its middle; a tap runs onTap.
     */
    protected FrameLayout placeholder(Context context, int color, View.OnClickListener onTap) {
        view = new FrameLayout(context);
        view.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextColor(Color.WHITE);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setOnClickListener(onTap);
        return view;
    }

    protected void removeView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public String getPreEcpm() {
        return "0";
    }
}
