/*
 * Opens the personal privacy window before and after SDK init and reads the game's log lines under
 * the dogz.log tag. Before init, opening only logs a close. After init, the window shows uid and
 * bd_did lines. Delete removes the uid line with a success toast while bd_did stays, and close
 * hides the window and logs a close.
 */
package org.cocos2dx.javascript;

import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.awaitDialogWith;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.text;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.InitTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalPrivacyWindowTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void windowShowsTheDeviceInfoDeletesItAndCloses() throws Exception {
        SysManager.openPersonalPrivacy();
        assertEquals("[openPersonalPrivacy close]", gameLog());

        InitTestSupport.initSdk(stand.server);
        SysManager.openPersonalPrivacy();
        Dialog window = awaitDialogWith("lg_personal_privacy_info");
        assertEquals("[openPersonalPrivacy close, openPersonalPrivacy show]", gameLog());
        // The uid line arrives later than the window, so the test waits for it.
        assertTrue(InitTestSupport.idleUntil(() -> text("lg_personal_privacy_info").contains("uid: ")));
        assertTrue(text("lg_personal_privacy_info").contains("bd_did: " + AppLog.getDid()));

        view("lg_personal_privacy_delete").performClick();
        assertTrue(InitTestSupport.idleUntil(() -> "success".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(InitTestSupport.idleUntil(() -> !text("lg_personal_privacy_info").contains("uid: ")));
        assertTrue(text("lg_personal_privacy_info").contains("bd_did: " + AppLog.getDid()));

        view("lg_personal_privacy_close").performClick();
        assertTrue(InitTestSupport.idleUntil(() -> !window.isShowing()));
        assertEquals("[openPersonalPrivacy close, openPersonalPrivacy show, openPersonalPrivacy close]", gameLog());
    }

    /**
     * Joins the messages in "[a, b]" form. The separator is added only once the builder holds more
     * than the opening bracket.
     */
    private static String gameLog() {
        StringBuilder log = new StringBuilder("[");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dogz.log")) {
            log.append(log.length() > 1 ? ", " : "").append(item.msg);
        }
        return log.append(']').toString();
    }
}
