/*
 * Base for feedback tests, built on AccountTestBase's login and server. open() starts the page
 * through FeedbackServiceImpl on the top activity and appends every callback to told in call
 * order, so a test can assert the whole sequence at once. The other helpers drive the page's views
 * by id and idle the main looper after each step, so UI changes settle before asserts. A test logs
 * in with loginWith before open; without a login the open fails with -4001.
 */
package com.ss.union.game.sdk.feedback;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.union.game.sdk.account.AccountTestBase;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.service.FeedbackServiceImpl;

import org.robolectric.shadows.ShadowToast;

/**
 * A logged-in player's feedback page, opened as the game opens it.
 */
public abstract class FeedbackTestBase extends AccountTestBase {
    /** What the game's callback was told: "open", "fail -4001", "close true". */
    protected final StringBuilder told = new StringBuilder();

    protected void open() {
        FeedbackServiceImpl.getInstance().openUserFeedback(ActivityTracker.getTopActivity(), new LGUserFeedbackCallback() {
            @Override
            public void onOpenSuccess() {
                told.append("open;");
            }

            @Override
            public void onOpenFail(int code, String msg) {
                told.append("fail ").append(code).append(';');
            }

            @Override
            public void onClose(boolean submitted) {
                told.append("close ").append(submitted).append(';');
            }
        });
        // Idling runs the page's posted work, so a callback or the first views are in place when
        // open returns.
        idle();
    }

    /**
     * The types arrive asynchronously, so this waits until the grid exists and its adapter has
     * entries for pickType to click.
     */
    protected static void waitForTypes() throws Exception {
        waitFor(() -> view("id_user_feedback_question_types") != null
                && ((GridView) view("id_user_feedback_question_types")).getAdapter().getCount() > 0);
    }

    protected static void pickType(int position) {
        GridView grid = (GridView) view("id_user_feedback_question_types");
        // A fresh item view is taken from the adapter (no convertView) and clicked, so the pick
        // relies on the adapter wiring the click into the view it returns.
        grid.getAdapter().getView(position, null, grid).performClick();
        idle();
    }

    protected static void type(String id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    /** The text of the feedback page's last result toast. */
    protected static String toast() {
        // Expects the latest toast to use the page's custom layout with the result text view; a
        // plain-text toast has no such view.
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(ResourceUtils.getId("lg_user_feedback_submit_result_toast_content"))).getText().toString();
    }
}
