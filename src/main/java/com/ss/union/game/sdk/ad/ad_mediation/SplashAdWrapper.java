/*
 * Wraps a splash ad so that showing it records a show and destroying it records a close for its
 * placement code id. Interaction callbacks pass through the splash callback wrapper before being
 * set on the ad. A null wrapped ad makes every method do nothing or return an empty string.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.callback.SplashInteractionCallbackWrapper;
import com.ss.union.game.sdk.ad.tracker.AdRecorder;

class SplashAdWrapper implements LGMediationAdSplashAd {
    /**
     * Package-visible and may be null; each method checks it before use.
     */
    LGMediationAdSplashAd delegate;
    private String codeId;

    public SplashAdWrapper(String codeId, LGMediationAdSplashAd delegate) {
        this.codeId = codeId;
        this.delegate = delegate;
    }

    @Override
    public void showAd(Activity activity) {
        if (delegate == null) {
            return;
        }
        delegate.showAd(activity);
        AdRecorder.recordShow(codeId);
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        if (delegate == null || callback == null) {
            return;
        }
        // The splash callback wrapper returns the callback type directly, so no cast is needed,
        // unlike the video wrappers.
        InteractionCallback wrapper = new SplashInteractionCallbackWrapper(delegate).wrapper(callback);
        delegate.setInteractionCallback(wrapper);
    }

    @Override
    public void destroy() {
        if (delegate == null) {
            return;
        }
        delegate.destroy();
        // The close is recorded when the ad is destroyed, after the delegate is released, rather
        // than from a close callback.
        AdRecorder.recordClose(codeId);
    }

    @Override
    public String getPreEcpm() {
        if (delegate == null) {
            return "";
        }
        return delegate.getPreEcpm();
    }
}
