/*
 * Runs the SDK init with the server's config left as is, which brings up the privacy dialog, and
 * checks that init waits on it. The test opens the user protocol page over the dialog, closes it,
 * and checks the dialog is still showing. Only clicking agree lets init reach onInitSuccess. It
 * also closes the dialog and stores both the agreement and the privacy protocol URL in the
 * lg_init_config preferences.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyInitTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void dialogShownWhenServerAsksOutlivesAProtocolPageAndInitGoesOnAfterAgreeing() throws Exception {
        InitTestSupport.startProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final InitTestSupport.Result result = new InitTestSupport.Result();
        LGSDKCore.init(activity, result);

        // The wait looks for the agree button, not just any dialog.
        assertTrue(InitTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId("lg_privacy_agree")) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // An extra idle shows init does not go on while the dialog is waiting for an answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, result.successes);
        assertFalse(LGSDKCore.isSdkInitSuccess());

        // the user protocol opens over the window, and its close button goes back to the window
        dialog.findViewById(ResourceUtils.getId("lg_privacy_user_protocol")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(ResourceUtils.getId("lg_browser_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The browser's close view is no longer in the dialog, so the protocol page was removed,
        // not merely hidden.
        assertNull(dialog.findViewById(ResourceUtils.getId("lg_browser_close")));

        dialog.findViewById(ResourceUtils.getId("lg_privacy_agree")).performClick();
        assertTrue(InitTestSupport.idleUntil(() -> result.successes > 0));
        assertFalse(dialog.isShowing());
        assertNotNull(result.deviceId);
        // Agreeing is persisted, so the flag is read back from the lg_init_config preferences.
        assertTrue(SpHelper.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false));
        assertEquals("https://game-platform.example/protocol/privacy.html",
                SpHelper.getInstance("lg_init_config").getString("lg_key_privacy_protocol_url", null));
    }
}
