/*
 * Shows a browser page in a FragmentDialog over a set-up activity. It then pushes a second page on
 * top, pops that page with the back key, and closes the dialog with the first page's close button.
 * idle runs the main looper so fragment changes take effect before each check.
 */
package com.ss.union.game.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.browser.BrowserNoJsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentDialogTest {

    @Test
    public void showsPagesNavigatesBackAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The tracker is registered before the activity is built, so it can observe that activity.
        ActivityTracker.register(app);
        Robolectric.buildActivity(Activity.class).setup();

        BrowserFragment first = BrowserFragment.newInstance("https://game.example/center", "Center", false);
        FragmentDialog fragmentDialog = new FragmentDialog(first).setCancelable(true);
        fragmentDialog.show();
        idle();
        Dialog dialog = fragmentDialog.getDialog();
        assertTrue(dialog.isShowing());
        // The title passed to newInstance appears in the page's title view.
        assertEquals("Center", ((TextView) first.getView().findViewById(ResourceUtils.getId("lg_browser_title"))).getText().toString());

        BrowserNoJsFragment second = BrowserNoJsFragment.newInstance("https://game.example/terms");
        // Navigation hides the first page and shows the second on top.
        first.navigation(second);
        idle();
        assertTrue(first.isHidden());
        assertTrue(second.isVisible());

        // The back key goes to the top page, which has no web history: it is popped.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(second.isAdded());
        assertTrue(first.isVisible());

        // The first page's close button dismisses the whole dialog and removes the page.
        first.getView().findViewById(ResourceUtils.getId("lg_browser_close")).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(first.isAdded());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
