/*
 * Game activity that, on creation, first lets the engine base class run its setup. It then
 * initialises the system helper singleton with this activity, shows the welcome image and starts
 * the SDK. It also forwards pause, resume, stop and destroy to the ad manager's static hooks, each
 * after the base class has handled it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysManager.getInstance().init(this);
        SysManager.getInstance().addWelcomeView(R.drawable.welcome);
        SDKCall.getInstant().initSdk(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OhayooAdsMgr.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OhayooAdsMgr.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OhayooAdsMgr.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OhayooAdsMgr.onDestroy();
    }
}
