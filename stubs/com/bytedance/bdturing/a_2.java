// Stand-in for the captcha library (com.bytedance.bdturing), under the names the shipped library has:
// a_2 is the captcha service; the slider it shows always passes.
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Takes the configuration. */
    public a_2 a(c_2 config) {
        return this;
    }

    /** Shows the slider of the given type over the activity; its result comes on the main looper. */
    public void a(Activity activity, int type, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(0, "token", "task"));
    }
}
