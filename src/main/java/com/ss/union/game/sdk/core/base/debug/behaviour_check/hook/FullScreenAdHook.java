/*
 * Follows one full-screen video ad from load to close by chaining proxies that all report into the
 * same CheckRecord. A load call seen by the service proxy creates the record from its second
 * argument, reports the load and wraps the listener held in the third argument. On a successful
 * load that listener proxy wraps the delivered ad object. The ad proxy then wraps any interaction
 * callback passed to setInteractionCallback. Every proxy reports to FullScreenAdReporter first and
 * then forwards the call to the object it stands in for.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.AdEventReporter.CheckRecord;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.AdEventReporter.FullScreenAdReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class FullScreenAdHook implements HookEntry {

    static void handleLoadFullScreenVideoAd(Object proxy, Method method, Object[] args) {
        // The array is the one the service proxy forwards, so reading args[1] and replacing
        // args[2] rely on the parameter order of loadFullScreenVideoAd.
        final CheckRecord checkRecord = CheckRecord.create(CheckParser.parse(args[1]));
        FullScreenAdReporter.onLoad(checkRecord);

        hookFullScreenListener(args, checkRecord);
    }

    private static void hookFullScreenListener(final Object[] args, final CheckRecord checkRecord) {
        try {
            final Object originListener = args[2];
            // On any failure here the error is reported and args[2] is left as it was, so the ad
            // still loads but is not tracked.
            Class<?> listenerType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService$MediationFullScreenVideoAdListener");

            args[2] = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[]{listenerType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    switch (method.getName()) {
                        // Both casts expect an int code and a String message; another type would
                        // throw ClassCastException back to whoever called onError.
                        case "onError":
                            // 加载失败
                            FullScreenAdReporter.onLoadError(checkRecord, (int) args[0], (String) args[1]);
                            break;
                        case "onFullVideoAdLoad":
                            // 加载成功
                            FullScreenAdReporter.onLoadSuccess(checkRecord);
                            // Wrapping happens before the forward, so the game's listener gets the
                            // proxy rather than the raw ad.
                            hookFullScreenAd(args, checkRecord);
                            break;
                        // The cache-finished event is forwarded without a report.
                        case "onFullVideoCached":
                            // 缓存结束
                            break;
                        default:
                            break;
                    }
                    return method.invoke(originListener, args);
                }
            });

            LogUtil.printWithTag("LGBehaviourCheck", "BehaviourCheck hook full screen ad listener success.");
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook full screen ad listener failed.", e);
        }
    }

    private static void hookFullScreenAd(Object[] args, final CheckRecord checkRecord) {
        try {
            Object originValue = args[0];
            Class<?> fullScreenAdType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd");

            // If args[0] is null, getClass throws inside the try; the error is reported and the ad
            // passes through unwrapped.
            args[0] = Proxy.newProxyInstance(originValue.getClass().getClassLoader(), new Class[]{fullScreenAdType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    switch (method.getName()) {
                        case "setInteractionCallback":
                            // The callback in args[0] is swapped before the forward, so the ad
                            // keeps the wrapping callback.
                            hookFullScreenInteraction(args, checkRecord);
                            break;
                        // Reported before the real show is called, so the show is logged even if
                        // that call then throws.
                        case "showFullScreenVideoAd":
                            // 显示之前
                            FullScreenAdReporter.onShow(checkRecord);
                            break;
                        default:
                            break;
                    }
                    return method.invoke(originValue, args);
                }
            });
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook full screen ad obj failed.", e);
        }
    }

    private static void hookFullScreenInteraction(Object[] args, final CheckRecord checkRecord) throws Throwable {
        try {
            Object originValue = args[0];
            Class<?> interactionCallbackType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd$InteractionCallback");

            args[0] = Proxy.newProxyInstance(originValue.getClass().getClassLoader(), new Class[]{interactionCallbackType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    switch (method.getName()) {
                        case "onFullVideoAdShowFail":
                            // 显示失败
                            FullScreenAdReporter.onShowFail(checkRecord, (int) args[0], (String) args[1]);
                            break;
                        // A close is reported before the game's own callback runs.
                        case "onFullVideoAdClosed":
                            // 关闭
                            FullScreenAdReporter.onClose(checkRecord);
                            break;
                        default:
                            break;
                    }
                    return method.invoke(originValue, args);
                }
            });
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook full screen ad interaction listener failed.", e);
        }
    }
}
