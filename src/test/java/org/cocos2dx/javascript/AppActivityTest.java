/*
 * Starts the game with no network and checks the welcome image and the dialog that follows it. The
 * welcome image, the last child of the content view, stays visible for at least 3000 ms of
 * wall-clock time from the re-init. Then a dialog that cannot be cancelled appears, and its
 * positive button ends the game with status 1, caught as GameTestSupport.Exit.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.union.game.sdk.core.InitTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void welcomeImageStaysThreeSecondsAndTheNoNetworkDialogEndsTheGame() throws Exception {
        // Must come before startGame so that an exit from SDKCall throws instead of stopping the
        // test JVM.
        GameTestSupport.guardExit();
        // No active network; the dialog checked below follows from this.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppActivity activity = GameTestSupport.startGame();

        ViewGroup content = activity.findViewById(android.R.id.content);
        final View welcome = content.getChildAt(content.getChildCount() - 1);
        assertTrue(welcome instanceof ImageView);
        // the first start under Robolectric takes seconds: the timer starts again, as at onCreate
        long started = System.currentTimeMillis();
        SysManager.getInstance().init(activity);
        SysManager.clearWelcomeImage();
        // Running only the work due now must leave the image up, since the hide is delayed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertTrue(InitTestSupport.idleUntil(() -> welcome.getVisibility() == View.GONE));
        assertTrue(System.currentTimeMillis() - started >= 3000);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("没有网络", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // fail is reached only if the click does not exit.
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("the game goes on");
        } catch (GameTestSupport.Exit exit) {
            assertEquals(1, exit.status);
        }
    }
}
