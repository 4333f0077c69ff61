/*
 * Intercepts a splash ad load call and wraps its listener, the loaded ad and the ad's interaction
 * callback in dynamic proxies, so each lifecycle step is reported to
 * AdEventReporter.SplashAdReporter. The chain runs in order: the load call wraps the listener,
 * onSplashAdLoad wraps the ad object, and setInteractionCallback wraps the callback. Every layer
 * shares the one CheckRecord created at load. Each proxy reports first and then forwards the call
 * to the wrapped object, and each proxy replaces the original in an argument array. Reflection
 * failures go to BehaviourCheckReporter.handleReflectError and leave the original argument in
 * place.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

class SplashAdHook implements HookEntry {

    /**
     * 拦截开屏广告展示调用：记录检测并代理其监听器
     */
    static void handleLoadSplashAd(Object proxy, Method method, Object[] args) throws Throwable {
        // args[1] is parsed into the info map that seeds the shared record, and args[2] must hold
        // the listener.
        Map<String, String> infoMap = CheckParser.parse(args[1]);
        final AdEventReporter.CheckRecord record = AdEventReporter.CheckRecord.create(infoMap);
        AdEventReporter.SplashAdReporter.onLoad(record);
        // hook MediationSplashAdListener中的部分方法
        hookSplashListener(args, record);
    }

    private static void hookSplashListener(Object[] args, final AdEventReporter.CheckRecord record) {
        try {
            final Object listener = args[2];
            // The listener interface is loaded by name at runtime; if it cannot be found, the
            // exception is caught below and the listener stays unwrapped.
            Class<?> listenerClass = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService$MediationSplashAdListener");
            Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            switch (method.getName()) {
                                case "onSplashAdLoad":
                                    AdEventReporter.SplashAdReporter.onLoadSuccess(record);
                                    // This runs before forwarding and rewrites args[0], so the
                                    // app's onSplashAdLoad already receives the proxied ad.
                                    hookSplashObject(args, record);
                                    break;
                                case "onError":
                                    // The casts assume onError takes an Integer code followed by a
                                    // String message.
                                    AdEventReporter.SplashAdReporter.onLoadError(record, (Integer) args[0], (String) args[1]);
                                    break;
                                default:
                            }
                            // Every method is forwarded, including ones not matched above, using
                            // the args array that the hooks may have changed.
                            return method.invoke(listener, args);
                        }
                    }
            );
            // The caller's array now holds the proxy in place of the listener, so whatever uses
            // that array afterwards talks to the proxy.
            args[2] = proxy;
            LogUtil.printWithTag("LGBehaviourCheck", "BehaviourCheck hook splash ad listener success.");
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook splash ad listener failed.", e);
        }
    }

    private static void hookSplashObject(Object[] args, final AdEventReporter.CheckRecord record) {
        try {
            final Object splashAd = args[0];
            // The proxy implements only the LGMediationAdSplashAd interface and is created with
            // the concrete ad's class loader.
            Object proxy = Proxy.newProxyInstance(splashAd.getClass().getClassLoader(),
                    new Class[]{Class.forName("com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd")},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            switch (method.getName()) {
                                case "showAd":
                                    AdEventReporter.SplashAdReporter.onShow(record);
                                    break;
                                case "setInteractionCallback":
                                    // The callback is wrapped before the real
                                    // setInteractionCallback runs, so the ad stores the proxy
                                    // instead of the original callback.
                                    hookInteractionCallback(args, record);
                                    break;
                                // destroy is named but not reported; it falls through and is only
                                // forwarded.
                                case "destroy":
                                default:
                            }
                            return method.invoke(splashAd, args);
                        }
                    }
            );
            args[0] = proxy;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook splash ad obj failed.", e);
        }
    }


    /**
     * Declared to throw Throwable, but any Exception is caught inside and handed to the reflection
     * error handler.
     */
    private static void hookInteractionCallback(Object[] args, final AdEventReporter.CheckRecord record) throws Throwable {
        try {
            final Object callback = args[0];
            Object proxy = Proxy.newProxyInstance(callback.getClass().getClassLoader(),
                    new Class[]{Class.forName("com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd$InteractionCallback")},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            switch (method.getName()) {
                                case "onAdShow":
                                case "onAdClicked":
                                case "onAdSkip":
                                    // Show, click and skip events are only forwarded, with nothing
                                    // reported.
                                    break;
                                case "onAdShowFail":
                                    AdEventReporter.SplashAdReporter.onShowFail(record, (Integer) args[0], (String) args[1]);
                                    break;
                                case "onAdDismiss":
                                    // A dismiss is reported as the close step of the record.
                                    AdEventReporter.SplashAdReporter.onClose(record);
                                    break;
                                default:
                            }
                            return method.invoke(callback, args);
                        }
                    }
            );
            // Replacing args[0] here means the forwarded setInteractionCallback call receives the
            // proxy.
            args[0] = proxy;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook splash ad interaction listener failed.", e);
        }

    }

}
