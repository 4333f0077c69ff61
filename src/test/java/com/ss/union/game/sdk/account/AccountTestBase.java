/*
 * Base class for the account tests. It starts the SDK against the rule's local server before each
 * test and records the game's global login result in user, op and failCode. Its helpers find views
 * in whichever dialog was shown last, click them and run the main looper. waitFor keeps closing
 * the nickname dialog while polling, so a test can wait through a first login.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * An initialised SDK with the server stand-in; the game's global login callback keeps the last
 * result. Views are found in the dialog shown last.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
    /**
     * Public as JUnit requires for a rule; its server is handed to the SDK in initSdk.
     */
    @Rule
    public InitTestSupport.Server server = new InitTestSupport.Server();

    protected User user;
    protected int op;
    protected int failCode;

    @Before
    public void initSdk() throws Exception {
        InitTestSupport.initSdk(server.server);
        // A success stores the user and op; a failure stores failCode and op. The tests read op to
        // tell a login (1) from a bind (2).
        LGAccountManager.getAccountService().setGlobalLoginCallback(new LGGlobalLoginCallback() {
            @Override
            public void onSuccess(User u, int o) {
                user = u;
                op = o;
            }

            @Override
            public void onFail(int code, String msg, int o) {
                failCode = code;
                op = o;
            }
        });
    }

    /** A login through the phone page's guest or third-party button. */
    protected void loginWith(String button) throws Exception {
        // Cleared first, so the wait below sees only this login's result and not a previous one.
        user = null;
        NormalLoginFragment.show(null, false);
        idle();
        // Clicking toggles the box, so it is clicked only when unticked; ticking it is needed
        // before the login buttons act.
        if (!((CheckBox) view("lg_privacy_checkbox")).isChecked()) {
            click("lg_privacy_checkbox");
        }
        click(button);
        waitFor(() -> user != null);
    }

    protected static View view(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is closed; callers compare with
        // null to tell that a page has gone.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ResourceUtils.getId(id));
    }

    protected static void click(String id) {
        // view(id) must be non-null here, or this throws.
        view(id).performClick();
        idle();
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Skips the nickname dialog that a first login brings up. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Each poll first closes the nickname dialog if it is up, then evaluates done. The
        // assertion fails with "timed out" when idleUntil gives up.
        assertTrue("timed out", InitTestSupport.idleUntil(() -> {
            if (view("lg_nick_name_input") != null) {
                click("lg_btn_close");
            }
            return done.call();
        }));
    }
}
