/*
 * Wraps the feedback page's header layout. Each method looks up one child by its resource name and
 * either toggles its visibility or sets a click listener wrapped in antiShake. The layout must be
 * inflated before any of them is called.
 */
package com.ss.union.game.sdk.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.base.view.CardView;

/**
 * The feedback page's title bar: back, close, and the link to the records with a red dot for
 * unread replies.
 */
public class FeedbackHeaderView extends CardView {

    public FeedbackHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getLayoutName() {
        return "lg_view_feedback_header";
    }

    /**
     * GONE rather than INVISIBLE, so the hidden record link takes no space in the bar.
     */
    public void showRecord(boolean show) {
        part("lg_feedback_header_record").setVisibility(show ? VISIBLE : GONE);
    }

    public void showRecordRedDot(boolean show) {
        part("lg_feedback_header_record_dot").setVisibility(show ? VISIBLE : GONE);
    }

    public void listenBack(OnClickListener listener) {
        part("lg_feedback_header_back").setOnClickListener(antiShake(listener));
    }

    public void listenClose(OnClickListener listener) {
        part("lg_feedback_header_close").setOnClickListener(antiShake(listener));
    }

    public void listenJumpFeedbackRecord(OnClickListener listener) {
        part("lg_feedback_header_record").setOnClickListener(antiShake(listener));
    }

    /**
     * No caching: every call resolves the id name and searches the view tree again.
     */
    private View part(String id) {
        return findViewById(ResourceUtils.getId(id));
    }
}
