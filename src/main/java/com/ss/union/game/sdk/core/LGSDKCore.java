/*
 * Forwards the game's init call and its init-status query to InitProvider, so the game has one
 * fixed entry point while the init itself runs there.
 */
package com.ss.union.game.sdk.core;

import android.content.Context;

import com.ss.union.game.sdk.core.base.init.provider.InitProvider;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The game's entry to the SDK init.
 */
public class LGSDKCore {

    public static void init(Context context, LGSdkInitCallback callback) {
        InitProvider.init(context, callback);
    }

    public static boolean isSdkInitSuccess() {
        return InitProvider.isInitialized();
    }
}
