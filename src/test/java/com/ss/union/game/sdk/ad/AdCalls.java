package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the calls a test's listeners and callbacks get: "method arg ..." per call, an ad passed
 * in kept as the last ad instead.
 */
class AdCalls {
    final List<String> calls = new ArrayList<>();
    Object lastAd;

    <T> T of(Class<T> type) {
        // Every call returns null, so only interfaces whose methods return void or an object type
        // fit; a primitive return would fail on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            // A method without parameters gets null for args.
            for (Object arg : args == null ? new Object[0] : args) {
                // Ads stay out of the string, so it never depends on their toString; only the
                // latest ad is kept.
                if (arg instanceof LGMediationAdBaseAd) {
                    lastAd = arg;
                } else {
                    call.append(' ').append(arg);
                }
            }
            calls.add(call.toString());
            return null;
        }));
    }

    /** The calls so far, then forgets them. */
    String take() {
        // ArrayList.toString gives "[a, b]", and "[]" when nothing was called.
        String taken = calls.toString();
        calls.clear();
        return taken;
    }
}
