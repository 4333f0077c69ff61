/*
 * Contract for an SDK wrapper that is initialized with the hosting Activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

public interface ISDKCall {

    void initSdk(Activity activity);

}
