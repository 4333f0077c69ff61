// Stand-in for the Cocos2d-x JavaScript bridge: there is no JavaScript engine, so each script the
// game hands over is logged and kept, in order, for whoever looks at what the engine would run.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> evaluated = new ArrayList<>();

    public static synchronized int evalString(String script) {
        evaluated.add(script);
        Log.d("Cocos2dxJsBridge", "evalString " + script);
        return 0;
    }

    public static synchronized List<String> getEvaluated() {
        return new ArrayList<>(evaluated);
    }
}
