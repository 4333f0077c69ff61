/*
 * Traces one rewarded video ad through load, show, failure and close, using proxies that all share
 * one CheckRecord. When the service proxy sees a load, the record is made from the second
 * argument, the load is reported and the third argument's listener is wrapped. A successful load
 * wraps the delivered ad, and calling setInteractionCallback on that ad wraps the callback it is
 * given. Each proxy reports the events it knows to RewardVideoAdReporter. It then forwards every
 * call, known or not, to the object it replaced.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.AdEventReporter.CheckRecord;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.AdEventReporter.RewardVideoAdReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class RewardVideoAdHook implements HookEntry {

    static void handleLoadRewardVideoAd(Object proxy, Method method, Object[] args) {
        // Reads args[1] and later replaces args[2] in the very array that is forwarded to the real
        // loadRewardVideoAd, so both indexes follow that method's parameters.
        final CheckRecord checkRecord = CheckRecord.create(CheckParser.parse(args[1]));
        RewardVideoAdReporter.onLoad(checkRecord);

        hookRewardVideoListener(args, checkRecord);
    }

    private static void hookRewardVideoListener(Object[] args, final CheckRecord checkRecord) {
        try {
            final Object originListener = args[2];
            // Any exception here is reported and args[2] keeps the original listener, so the load
            // proceeds without tracking.
            Class<?> listenerType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService$MediationRewardVideoAdListener");

            args[2] = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[]{listenerType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    switch (method.getName()) {
                        // The casts unbox args[0] as an int code and read args[1] as a String;
                        // other types throw ClassCastException to the caller of onError.
                        case "onError":
                            // 加载失败
                            RewardVideoAdReporter.onLoadError(checkRecord, (int) args[0], (String) args[1]);
                            break;
                        case "onRewardVideoAdLoad":
                            // 加载成功
                            RewardVideoAdReporter.onLoadSuccess(checkRecord);
                            // Must come before the forward below, so that the game's listener
                            // receives the ad proxy in args[0].
                            hookRewardVideoAd(args, checkRecord);
                            break;
                        // Cache completion is forwarded to the game's listener with no report.
                        case "onRewardVideoCached":
                            // 缓存结束
                            break;
                        default:
                            break;
                    }
                    return method.invoke(originListener, args);
                }
            });

            LogUtil.printWithTag("LGBehaviourCheck", "BehaviourCheck hook reward video ad listener success.");
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook reward video ad listener failed.", e);
        }
    }

    private static void hookRewardVideoAd(Object[] args, final CheckRecord checkRecord) {
        try {
            Object originValue = args[0];
            Class<?> rewardVideoAdType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd");

            // A null ad in args[0] makes getClass throw; the catch reports it and the listener
            // gets the raw ad.
            args[0] = Proxy.newProxyInstance(originValue.getClass().getClassLoader(), new Class[]{rewardVideoAdType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    switch (method.getName()) {
                        case "setInteractionCallback":
                            // The callback is replaced inside args before the forward, so the real
                            // ad stores the wrapping callback.
                            hookRewardVideoInteraction(args, checkRecord);
                            break;
                        // The show is reported before the real showRewardVideoAd runs.
                        case "showRewardVideoAd":
                            // 显示之前
                            RewardVideoAdReporter.onShow(checkRecord);
                            break;
                        default:
                            break;
                    }
                    return method.invoke(originValue, args);
                }
            });
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook reward video ad obj failed.", e);
        }
    }

    private static void hookRewardVideoInteraction(Object[] args, final CheckRecord checkRecord) {
        try {
            Object originValue = args[0];
            Class<?> interactionCallbackType = Class.forName("com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd$InteractionCallback");

            // Uses the class loader of the game's own callback object, while the listener proxy
            // above uses the loader of the listener interface.
            args[0] = Proxy.newProxyInstance(originValue.getClass().getClassLoader(), new Class[]{interactionCallbackType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    switch (method.getName()) {
                        case "onRewardedAdShowFail":
                            // 显示失败
                            RewardVideoAdReporter.onShowFail(checkRecord, (int) args[0], (String) args[1]);
                            break;
                        case "onRewardedAdClosed":
                            // 关闭
                            RewardVideoAdReporter.onClose(checkRecord);
                            break;
                        // Reward verification is forwarded to the game's callback with no report.
                        case "onRewardVerify":
                            // 领奖
                            break;
                        default:
                            break;
                    }
                    return method.invoke(originValue, args);
                }
            });
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook reward video ad interaction listener failed.", e);
        }
    }
}
