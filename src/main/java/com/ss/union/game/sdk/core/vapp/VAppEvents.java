/*
 * Sends each float-ball action to PageStater.V1 as the vapp_float_ball event, told apart by its
 * second argument.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * Events of the float ball.
 */
public class VAppEvents {
    private static final String EVENT = "vapp_float_ball";

    public static void onBallClicked() {
        PageStater.V1.onEvent(EVENT, "ball_click");
    }

    public static void onAdVolumeClicked() {
        PageStater.V1.onEvent(EVENT, "ad_volume_click");
    }

    public static void onAdVolumeUsed() {
        PageStater.V1.onEvent(EVENT, "ad_volume_use");
    }

    public static void onVAppClicked() {
        PageStater.V1.onEvent(EVENT, "vapp_click");
    }
}
