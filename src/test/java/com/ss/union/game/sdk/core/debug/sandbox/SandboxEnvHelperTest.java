/*
 * Checks that the sandbox tip waits for an activity: with none, no dialog appears; once one is
 * created, the tip shows, and its button dismisses it and runs the confirm callback once.
 */
package com.ss.union.game.sdk.core.debug.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SandboxEnvHelperTest {

    @Test
    public void theTipWaitsForAnActivityAndItsButtonConfirms() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ActivityTracker.register(app);
        // An array cell, so the lambda can count calls on a local value.
        final int[] confirmed = {0};
        SandboxEnvHelper.showSandboxTip(() -> confirmed[0]++);
        // Three seconds with no activity pass without any dialog, so the tip is held back rather
        // than dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(Activity.class).setup();
        // Building the activity runs it through setup, and within 1 s the held-back tip is shown
        // on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("沙盒环境", ((TextView) dialog.findViewById(ResourceUtils.getId("lg_standard_dialog_title"))).getText().toString());
        dialog.findViewById(ResourceUtils.getId("lg_standard_dialog_button")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // One click gives exactly one confirm call.
        assertEquals(1, confirmed[0]);
    }
}
