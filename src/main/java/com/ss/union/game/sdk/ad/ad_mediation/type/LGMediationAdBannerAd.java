package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Banner ad, shown in a container of the DTO's expected image size.
 */
public interface LGMediationAdBannerAd extends LGMediationAdBaseAd {

    /**
     * Shows the banner in the activity's content view at the given margins, in px.
     */
    void show(Activity activity, int leftMargin, int topMargin);

    /**
     * For a container the game owns, in place of the activity's content view at margins.
     */
    void show(ViewGroup parent);

    void remove();

    void setInteractionCallback(InteractionCallback callback);

    interface InteractionCallback {
        void onAdOpened();

        void onAdLeftApplication();

        /**
         * The banner has already been removed when this is called.
         */
        void onAdClosed();

        void onAdClicked();

        void onAdShow();

        void onAdShowFail(int code, String message);
    }
}
