/*
 * Takes the unread-reply flag through its arguments bundle and shows the record entry's red dot
 * from it. The close button calls close(); the record entry hides the dot and navigates to the
 * records fragment.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * Shown in the feedback page's place once the feedback was sent: a thank-you and the way to the
 * records, with a red dot when replies wait unread.
 */
public class LGFeedbackSubmitSuccessFragment extends BaseFragment {
    private static final String KEY_HAS_UNREAD_REPLY = "key_has_unread_reply";

    /**
     * Use this factory, not the constructor: initView reads the flag from the arguments that only
     * this sets.
     */
    public static BaseFragment newInstance(boolean hasUnreadReply) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_UNREAD_REPLY, hasUnreadReply);
        LGFeedbackSubmitSuccessFragment fragment = new LGFeedbackSubmitSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_feedback_submit_success";
    }

    @Override
    protected void initView() {
        // Arguments are read here rather than held in a field, so the flag comes from the bundle
        // every time the view is built.
        boolean unread = getArguments().getBoolean(KEY_HAS_UNREAD_REPLY);
        findViewById("lg_feedback_success_record_dot").setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        findViewById("lg_btn_close").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        }));
        findViewById("lg_feedback_success_record").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden on tap, so the dot is gone when the player comes back from the records.
                findViewById("lg_feedback_success_record_dot").setVisibility(View.GONE);
                navigation(LGFeedbackRecordFragment.newInstance());
            }
        }));
    }
}
