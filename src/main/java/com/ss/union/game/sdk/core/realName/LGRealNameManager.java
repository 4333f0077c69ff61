/*
 * Real-name operations the game can call: query the device's real-name status, start verification
 * from an activity, and register global callbacks for anti-addiction events and real-name results.
 */
package com.ss.union.game.sdk.core.realName;

import android.app.Activity;

import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

/**
 * The real-name and anti-addiction entry the game gets from LGSDKDevKit.getRealNameManager().
 */
public interface LGRealNameManager {
    void checkDeviceRealName(LGRealNameCallback callback);

    void realNameAuth(Activity activity);

    void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback);

    void setGlobalRealNameAuthCallback(LGRealNameCallback callback);
}
