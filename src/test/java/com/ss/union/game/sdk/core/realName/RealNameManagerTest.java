/*
 * Drives the real-name flow end to end through LGRealNameManager under Robolectric, against the
 * local server from the rule. Results from the global callback and from the device query are
 * compared as text built by RealNameTestSupport.Results, and each await clears that log for the
 * next step. The window is driven through the RealNameTestSupport helpers, which look up views by
 * id name in the latest showing dialog. The steps share the SDK's state, so their order matters:
 * once a device is verified, realNameAuth fails with -5001 instead of opening the window.
 */
package com.ss.union.game.sdk.core.realName;

import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.awaitDialogWith;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.submit;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.text;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.LGSDKDevKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class RealNameManagerTest {
    /**
     * The rule supplies the local server; tests in this class reach it as stand.server, and
     * initSdk is pointed at it below.
     */
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void windowOnRequestVerifiesTheDeviceAndReportsToTheGlobalCallback() throws Exception {
        LGRealNameManager manager = LGSDKDevKit.getRealNameManager();
        RealNameTestSupport.Results global = new RealNameTestSupport.Results();
        RealNameTestSupport.Results query = new RealNameTestSupport.Results();
        manager.setGlobalRealNameAuthCallback(global);
        // Before initSdk both entry points fail with -204: the query through its own callback, and
        // realNameAuth(null) through the global callback.
        manager.checkDeviceRealName(query);
        assertEquals("fail -204;", query.await());
        manager.realNameAuth(null);
        assertEquals("fail -204;", global.await());

        InitTestSupport.initSdk(stand.server);
        manager.checkDeviceRealName(query);
        // The format is "ok valid adult", so this device is neither verified nor adult.
        assertEquals("ok false false;", query.await());

        manager.realNameAuth(null);
        awaitDialogWith("lg_rl_close");
        assertEquals(View.VISIBLE, view("lg_rl_close").getVisibility());
        // Closing the window reports -1004 to the global callback and dismisses the dialog, so
        // view then returns null.
        view("lg_rl_close").performClick();
        assertEquals("fail -1004;", global.await());
        assertNull(view("lg_rl_close"));

        manager.realNameAuth(null);
        Dialog window = awaitDialogWith("lg_rl_name_et");
        ((TextView) view("lg_rl_name_et")).setText("张三");
        // a cleared field, then an incomplete number: submit stays off
        ((TextView) view("lg_rl_card_et")).setText("1");
        ((TextView) view("lg_rl_card_et")).setText("");
        ((TextView) view("lg_rl_card_et")).setText("11010119900307001");
        // Seventeen digits is one short of an 18-digit ID number, so submit stays disabled; the
        // full eighteen below enable it.
        assertFalse(view("lg_submit_fl").isEnabled());
        ((TextView) view("lg_rl_card_et")).setText("110101199003070012");
        assertTrue(view("lg_submit_fl").isEnabled());
        // The agreement box is still unticked, so the tap only posts a toast, and idle lets that
        // toast show.
        view("lg_submit_fl").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("阅读并同意底部协议才可进行实名认证", ShadowToast.getTextOfLatestToast());

        // submit also ticks the agreement; a number ending in 2 is refused and reported under the
        // card field, while the window stays open.
        submit("张三", "110101199003070012");
        // no second tap while the request is pending
        assertFalse(view("lg_submit_fl").isEnabled());
        assertTrue(InitTestSupport.idleUntil(() -> view("lg_card_error_tv").getVisibility() == View.VISIBLE
                && view("lg_rl_next").getVisibility() == View.VISIBLE));
        // The answer has arrived, so submit is enabled again for another try.
        assertTrue(view("lg_submit_fl").isEnabled());
        assertEquals("身份证号不合法", text("lg_card_error_tv"));
        assertTrue(window.isShowing());

        // A number ending in 1 verifies: the global callback hears valid and adult, and the window
        // closes.
        submit("张三", "110101199003070011");
        assertEquals("ok true true;", global.await());
        assertFalse(window.isShowing());
        manager.checkDeviceRealName(query);
        assertEquals("ok true true;", query.await());
        // The device is verified now, so realNameAuth fails with -5001 rather than opening the
        // window again.
        manager.realNameAuth(null);
        assertEquals("fail -5001;", global.await());

        // the countdown started for the unverified device ends without limiting the adult
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertNull(view("lg_anti_addiction_exit"));
    }
}
