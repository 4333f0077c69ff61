/*
 * A process-wide singleton holds a weak reference to the current FloatBall, so other code can show
 * the volume reward or hide the ball without keeping it alive. Each call does nothing when no ball
 * is set, when it was cleared, or when it has been garbage collected.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import android.content.Context;

import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;

import java.lang.ref.WeakReference;

public class BuoyManager {
    private static BuoyManager instance = new BuoyManager();

    public static BuoyManager getInstance() {
        return instance;
    }

    /**
     * A weak reference, so that registering the ball here does not keep the ball or its views from
     * being collected.
     */
    private WeakReference<FloatBall> buoyRef;

    public void setBuoy(FloatBall buoy) {
        buoyRef = new WeakReference<>(buoy);
    }

    public void clearBuoy() {
        buoyRef = null;
    }

    public void showVolumeReward(Context context, LGAdVolumeRewardCallBack callback) {
        if (buoyRef != null) {
            FloatBall buoy = buoyRef.get();
            if (buoy != null) {
                buoy.showVolumeReward(context, callback);
            }
        }
    }

    public void hideBuoy(){
        if (buoyRef != null) {
            FloatBall buoy = buoyRef.get();
            if (buoy != null) {
                buoy.hide();
            }
        }
    }
}
