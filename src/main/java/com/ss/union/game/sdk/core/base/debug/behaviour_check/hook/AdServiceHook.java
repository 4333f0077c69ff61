/*
 * Puts a logging wrapper around the ad mediation service so each ad load can be tracked. hook()
 * fetches the service from LGAdManager and finds its first instance field whose declared type is
 * exactly LGMediationAdService. It swaps that field's value for a dynamic proxy around the old
 * value. The proxy logs every call and lets BannerAdHook, FullScreenAdHook, RewardVideoAdHook or
 * SplashAdHook rewrite the arguments of the four load methods. It then forwards the call to the
 * saved delegate. Failures are reported through BehaviourCheckReporter instead of being thrown.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

public class AdServiceHook implements HookEntry {

    public static void hook() {
        try {
            hookMediationAdService();
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook ad service failed.", e);
        }
    }

    private static void hookMediationAdService() throws Exception {
        // The null receiver requires getMediationAdService to be static; any reflection failure
        // here propagates to the catch in hook().
        final Object mediationService = Class.forName("com.ss.union.game.sdk.ad.LGAdManager").getMethod("getMediationAdService").invoke(null);
        if (mediationService == null) {
            BehaviourCheckReporter.handleReflectError("no ad module detected", null);
            return;
        }
        Class<?> clazz = Class.forName(mediationService.getClass().getName());
        Class<?> serviceType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService");

        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            // Static fields are skipped, so only per-instance state is replaced.
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            if (f.getType() == serviceType) {
                f.setAccessible(true);
                // The current value is kept so that the proxy can forward every call to it after
                // the field is overwritten.
                final Object delegate = f.get(mediationService);
                // 设置代理
                f.set(mediationService, Proxy.newProxyInstance(mediationService.getClass().getClassLoader(), new Class<?>[]{serviceType}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        LogUtil.printWithTag("LGBehaviourCheck", "invoke AdService method = " + method.getName());
                        // The ad handlers run before the forward below and may replace entries in
                        // args, such as the listener, so the real service receives the wrapped
                        // objects.
                        switch (method.getName()) {
                            case "loadBannerAd":
                                BannerAdHook.handleLoadBannerAd(proxy, method, args);
                                break;
                            case "loadFullScreenVideoAd":
                                FullScreenAdHook.handleLoadFullScreenVideoAd(proxy, method, args);
                                break;
                            case "loadRewardVideoAd":
                                RewardVideoAdHook.handleLoadRewardVideoAd(proxy, method, args);
                                break;
                            case "loadSplashAd":
                                SplashAdHook.handleLoadSplashAd(proxy, method, args);
                                break;
                            default:
                                break;
                        }
                        // Exceptions from the real method reach the caller unwrapped.
                        try {
                            return method.invoke(delegate, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));

                LogUtil.printWithTag("LGBehaviourCheck", "BehaviourCheck hook ad service success.");
                return;
            }
        }
        // Reached only when no instance field of the service type was found; nothing is replaced
        // in that case.
        LogUtil.printWithTag("LGBehaviourCheck", "BehaviourCheck hook ad service failed.");
    }
}
