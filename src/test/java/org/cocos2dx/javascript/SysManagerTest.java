/*
 * Checks SysManager's device info, local data, level and vibration helpers against a plain
 * Activity passed to init. The OS info joins release, app version and version code with pipes,
 * then the manufacturer with the model in parentheses.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysManagerTest {

    @Test
    public void deviceAndLocalDataUtilitiesAnswerTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SysManager.getInstance().init(activity);

        assertEquals(Build.VERSION.RELEASE + "|1.0.0|1|" + Build.MANUFACTURER + "(" + Build.MODEL + ")", SysManager.getOsInfo());
        assertEquals("1.0.0", SysManager.getVersion());
        assertEquals("m180", SysManager.getPageShowTime());
        assertEquals("0", SysManager.getEnterGame());

        assertEquals("style9951", SysManager.getThemeStyle());
        SysManager.getInstance().setLocalData("ad_bgm", "mj");
        // Storing ad_bgm as mj switches the theme string.
        assertEquals("style9994", SysManager.getThemeStyle());
        SysManager.getInstance().setLocalData("coins", 120);
        assertEquals(120, SysManager.getInstance().getLocalData("coins"));

        // The level arrives as text and is read back as the int 7.
        SysManager.saveUserData("7");
        assertEquals(7, SysManager.getInstance().getUserLevel());

        SysManager.vibrate(80);
        // The shadow Vibrator records the 80 ms asked for.
        assertEquals(80, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
