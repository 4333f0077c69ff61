package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Builds the statistics wrapper of a game callback: a proxy of the callback's interface that calls
 * the game's callback and reports what it throws, as "prefix#method", instead of letting it reach
 * the SDK.
 */
class StatisticsProxy {

    /**
     * @param ad the ad whose getPreEcpm goes with a report, or null for none
     */
    static <T> T wrap(Class<T> type, final T callback, final String prefix, final LGMediationAdBaseAd ad) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            try {
                // Only exceptions thrown by the game's callback arrive wrapped in
                // InvocationTargetException. getCause is that exception, and it is what gets
                // reported.
                return method.invoke(callback, args);
            } catch (InvocationTargetException e) {
                CallbackStatisticsManager.sendEvent(e.getCause(), prefix + "#" + method.getName(),
                        CallbackStatisticsManager.Module.AD, ad != null ? ad.getPreEcpm() : "");
                // All wrapped methods are void, so null is the only value returned. A method with
                // a primitive return type would fail on this null.
                return null;
            }
        }));
    }
}
