// Stand-in for the Cocos2d-x engine's activity: no GL surface and no engine. The content is a plain
// black frame where the game's surface would be; runOnGLThread queues the task on the main thread,
// after the caller returns, as the engine queues it for its GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;
    private final Handler glThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.BLACK);
        setContentView(surface);
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable task) {
        glThread.post(task);
    }
}
