/*
 * Walks the feedback form's rules in one sequence that shares the page's state and the server's
 * stored threads. Opening without a login fails with -4001. After a guest login, submit stays off
 * until a type is picked, and length limits are enforced only on the tap. A valid submission
 * reaches the server and lights the record dot on the next open. With the server stopped, the page
 * falls back to four types and a failed submit leaves the form in place.
 */
package com.ss.union.game.sdk.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Collections;

import standin.server.feedback.FeedbackEndpoints;

public class FeedbackFormTest extends FeedbackTestBase {

    @Test
    public void formRulesRedDotAndFallbacks() throws Exception {
        open();
        assertEquals("fail -4001;", told.toString());
        assertNull(view("id_user_feedback_question_types"));

        loginWith("lg_normal_login_guest");
        open();
        waitForTypes();
        View submit = view("id_user_feedback_question_submit");
        assertFalse(submit.isEnabled());
        // The counter shows all 11 characters, spaces included. The submit below is still refused
        // as under 10, so the length rule does not count those two spaces.
        type("id_user_feedback_question_desc", " 一二三四五六七八九 ");
        assertFalse(submit.isEnabled());
        assertEquals("11/50", ((TextView) view("id_user_feedback_question_desc_words_left")).getText().toString());
        // Picking a type alone enables submit; the length is checked only when it is tapped.
        pickType(3);
        assertTrue(submit.isEnabled());
        submit();
        assertEquals("问题描述不能少于10个字", toast());
        // Five runs of ten characters plus one make 51, one over the limit of 50.
        type("id_user_feedback_question_desc", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        submit();
        assertEquals("问题描述不能超过50个字", toast());
        // Neither refused tap reached the server: the user has no thread yet.
        assertTrue(server.server.part(FeedbackEndpoints.class).threads.getOrDefault(user.open_id, Collections.emptyList()).isEmpty());

        type("id_user_feedback_question_desc", "一二三四五六七八九十");
        submit();
        waitFor(() -> view("lg_feedback_success_record") != null);
        // Type position 3 is stored on the server as 活动问题.
        assertEquals("活动问题", server.server.part(FeedbackEndpoints.class).threads.get(user.open_id).get(0).type);
        click("lg_btn_close");

        open();
        waitForTypes();
        assertEquals(View.VISIBLE, view("lg_feedback_header_record_dot").getVisibility());
        click("lg_feedback_header_close");
        // The close after the successful submit reports true; closing from the header without
        // submitting reports false.
        assertEquals("fail -4001;open;close true;open;close false;", told.toString());

        // With the server stopped, the types fall back to four built-in entries and the record dot
        // stays hidden.
        server.server.stop();
        open();
        waitForTypes();
        assertEquals(4, ((GridView) view("id_user_feedback_question_types")).getAdapter().getCount());
        assertEquals(View.GONE, view("lg_feedback_header_record_dot").getVisibility());
        pickType(0);
        type("id_user_feedback_question_desc", "一二三四五六七八九十");
        submit();
        waitFor(() -> "提交失败，请重试".equals(toast()));
        assertTrue(view("id_user_feedback_question_submit").isShown());
    }

    /** A tap on submit, past the debounce of the one before. */
    private static void submit() throws InterruptedException {
        Thread.sleep(510);
        click("id_user_feedback_question_submit");
    }
}
