/*
 * Lazily created singleton with two helpers. One sends a named event into the game's JavaScript on
 * the GL thread. The other checks that text is made of digits only.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Utils {
    private static final String TAG = "dogz.log";
    private static Utils _inst;

    public static Utils inst() {
        if (_inst == null) {
            _inst = new Utils();
        }
        return _inst;
    }

    // 通知JS：cc.director.on(name, ...) 收到事件
    public void emitEvent(final String name) {
        // The current context is cast straight to the engine activity. A null result means there
        // is no game activity, so the event is logged and dropped.
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        if (activity == null) {
            Log.d(TAG, "emitEvent " + name + ": no game activity");
            return;
        }
        // The bridge call is queued onto the GL thread rather than evaluated on the caller's
        // thread.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // name goes between the quotes as is; for example, name ad_closed yields
                // cc.director.emit("ad_closed").
                Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit(\"" + name + "\")");
            }
        });
    }

    // Digits only; the range is not checked.
    public boolean isNumeric(String text) {
        // matches() must cover the whole string, so "007" gives true while "12a", "" and null give
        // false.
        return text != null && text.matches("[0-9]+");
    }
}
