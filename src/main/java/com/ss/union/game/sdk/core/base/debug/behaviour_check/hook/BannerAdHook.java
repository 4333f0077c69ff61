/*
 * Tracks the life of one banner ad through three nested proxies that share a single CheckRecord.
 * When a load call passes through the service proxy, the record is built from the second argument
 * and reported as a load. The listener in the third argument is then swapped for a proxy. On a
 * successful load that proxy wraps the delivered ad object, and the ad proxy in turn wraps any
 * interaction callback set on it. Each proxy reports to BannerAdReporter, then forwards the call
 * to the object it replaced.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.AdEventReporter.BannerAdReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.AdEventReporter.CheckRecord;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class BannerAdHook implements HookEntry {

    static void handleLoadBannerAd(Object proxy, Method method, Object[] args) {
        // args is the same array that AdServiceHook then forwards to the real loadBannerAd, so
        // reading index 1 and replacing index 2 must match that method's parameters.
        final CheckRecord checkRecord = CheckRecord.create(CheckParser.parse(args[1]));
        BannerAdReporter.onLoad(checkRecord);

        hookBannerListener(args, checkRecord);
    }

    private static void hookBannerListener(final Object[] args, final CheckRecord checkRecord) {
        try {
            final Object originListener = args[2];
            // If this class cannot be loaded or anything else throws, the error is reported and
            // args[2] keeps the original listener, so loading goes on untracked.
            Class<?> listenerType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService$MediationBannerAdListener");

            args[2] = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[]{listenerType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    switch (method.getName()) {
                        // The casts assume an int error code at args[0] and a String message at
                        // args[1]; any other types would throw ClassCastException to the
                        // listener's caller.
                        case "onError":
                            // 加载失败
                            BannerAdReporter.onLoadError(checkRecord, (int) args[0], (String) args[1]);
                            break;
                        case "onBannerAdLoad":
                            // 加载成功
                            BannerAdReporter.onLoadSuccess(checkRecord);
                            // Runs before the forward below, so the game's listener receives the
                            // wrapped ad object in args[0].
                            hookBannerAd(args, checkRecord);
                            break;
                        default:
                            break;
                    }
                    // Every other method, including equals, hashCode and toString, also reaches
                    // the original listener unchanged.
                    return method.invoke(originListener, args);
                }
            });

            LogUtil.printWithTag("LGBehaviourCheck", "BehaviourCheck hook banner ad listener success.");
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook banner ad listener failed.", e);
        }
    }

    private static void hookBannerAd(Object[] args, final CheckRecord checkRecord) {
        try {
            Object originValue = args[0];
            Class<?> bannerAdType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd");

            // A null ad object makes getClass throw; the catch below reports it and leaves args[0]
            // unwrapped.
            args[0] = Proxy.newProxyInstance(originValue.getClass().getClassLoader(), new Class[]{bannerAdType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    switch (method.getName()) {
                        case "remove":
                            // 删除
                            BannerAdReporter.onRemove(checkRecord);
                            break;
                        case "setInteractionCallback":
                            // Replaces the callback in args[0] before the forward, so the real ad
                            // holds the wrapped callback.
                            hookBannerInteraction(args, checkRecord);
                            break;
                        case "show":
                            // 显示之前
                            BannerAdReporter.onShow(checkRecord);
                            break;
                        default:
                            break;
                    }
                    return method.invoke(originValue, args);
                }
            });
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook banner ad obj failed.", e);
        }
    }

    private static void hookBannerInteraction(Object[] args, final CheckRecord checkRecord) {
        try {
            Object originValue = args[0];
            Class<?> interactionCallbackType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd$InteractionCallback");

            args[0] = Proxy.newProxyInstance(originValue.getClass().getClassLoader(), new Class[]{interactionCallbackType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    switch (method.getName()) {
                        case "onAdShowFail":
                            // 显示失败
                            BannerAdReporter.onShowFail(checkRecord, (int) args[0], (String) args[1]);
                            break;
                        default:
                            break;
                    }
                    return method.invoke(originValue, args);
                }
            });
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook banner ad interaction listener failed.", e);
        }
    }
}
