/*
 * Follows one feedback from submit to its record as a guest. The test picks the second type,
 * enters a padded description and a spaced phone number, and attaches a 2400x1200 PNG by answering
 * the image picker's activity result. It then checks what the server stored and the scaled copy
 * cached for upload. Next it opens the record list and the detail, votes not helpful, sends a
 * reply, and backs out to close the page.
 */
package com.ss.union.game.sdk.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.ActivityTracker;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.feedback.FeedbackEndpoints;

public class UserFeedbackTest extends FeedbackTestBase {
    @Test
    public void submitsFeedbackWithAPhotoAndFollowsItInTheRecords() throws Exception {
        loginWith("lg_normal_login_guest");
        open();
        waitForTypes();
        assertEquals(5, ((GridView) view("id_user_feedback_question_types")).getAdapter().getCount());
        pickType(1);
        type("id_user_feedback_question_desc", "  充值六元后道具一直没有到账  ");
        type("lg_feedback_et_input_phone", "138 0013 8000");

        File png = new File(System.getProperty("java.io.tmpdir"), "lg_feedback_test.png");
        // The image is 2:1, so the scaled copy checked below should keep that ratio.
        ImageIO.write(new BufferedImage(2400, 1200, BufferedImage.TYPE_INT_RGB), "png", png);
        Activity activity = ActivityTracker.getTopActivity();
        click("lg_feedback_photo_add");
        // The add button starts a GET_CONTENT picker for a result; the test answers it with the
        // file's Uri as if the player had picked it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        click("id_user_feedback_question_submit");
        waitFor(() -> view("lg_feedback_success_record") != null);
        assertEquals("open;close true;", told.toString());

        List<FeedbackEndpoints.Thread> threads = server.server.part(FeedbackEndpoints.class).threads.get(user.open_id);
        FeedbackEndpoints.Thread thread = threads.get(0);
        assertEquals("充值问题", thread.type);
        // The server received the description trimmed and the phone number with its spaces
        // removed.
        assertEquals("充值六元后道具一直没有到账", thread.content);
        assertEquals("13800138000", thread.phone);
        assertEquals(1, thread.images.size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decoding bounds only reads the size of the cached lg_feedback/1.jpg: 2400x1200 was
        // scaled to 1080x540, so the width is capped and the 2:1 ratio is kept.
        BitmapFactory.decodeFile(new File(activity.getCacheDir(), "lg_feedback/1.jpg").getPath(), bounds);
        assertEquals("1080x540", bounds.outWidth + "x" + bounds.outHeight);

        click("lg_feedback_success_record");
        waitFor(() -> ((ListView) view("lg_feedback_record_list")).getCount() == 1);
        ListView list = (ListView) view("lg_feedback_record_list");
        // The one record's text ends with its reply count; that single reply is the 客服 message
        // checked in the detail below.
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("1 条回复"));
        list.performItemClick(null, 0, 0);
        waitFor(() -> view("lg_feedback_record_detail").getVisibility() == View.VISIBLE);
        assertTrue(detail().contains("图片：1\n客服：" + FeedbackEndpoints.RECEIVED));
        click("lg_feedback_record_helpful_no");
        // The vote is checked on the server's own thread object, waiting until helpful becomes
        // FALSE.
        waitFor(() -> Boolean.FALSE.equals(thread.helpful));
        type("lg_feedback_record_reply_input", "还是没有到账");
        click("lg_feedback_record_reply_send");
        waitFor(() -> detail().endsWith("我：还是没有到账"));

        // The first back leaves the detail for the list and the second leaves the list; close then
        // removes the page.
        click("lg_btn_back");
        waitFor(() -> view("lg_feedback_record_detail").getVisibility() == View.GONE);
        click("lg_btn_back");
        click("lg_btn_close");
        assertEquals(null, view("lg_btn_close"));
    }

    private static String detail() {
        return ((TextView) view("lg_feedback_record_detail_text")).getText().toString();
    }
}
