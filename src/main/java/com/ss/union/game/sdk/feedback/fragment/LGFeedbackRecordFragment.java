/*
 * One fragment with two states on one layout: the thread list, and a detail panel over it, told
 * apart by detailThreadId. loadData fetches the threads, keeps them for clicks and shows each as a
 * three-line row. Tapping a row loads that thread's detail, and only a successful load sets the id
 * and shows the panel. The helpful buttons and the reply box act on the current detailThreadId;
 * failures of every call go to a toast while the fragment is attached.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.api.ResultCallback;
import com.ss.union.game.sdk.feedback.module.FeedbackDetail;
import com.ss.union.game.sdk.feedback.module.FeedbackThread;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's feedback records: the list of threads, and a thread's detail where the player says
 * whether the answer helped and replies.
 */
public class LGFeedbackRecordFragment extends BaseFragment {
    /**
     * Kept in the same order as the adapter's rows, so a row position picks its thread.
     */
    private final List<FeedbackThread> threads = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * -1 while the list shows; set only after a detail load succeeds.
     */
    private long detailThreadId = -1;

    public static BaseFragment newInstance() {
        return new LGFeedbackRecordFragment();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_feedback_record";
    }

    @Override
    protected void initView() {
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 rows are TextViews; only the text colour is changed.
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTextColor(Color.parseColor("#FF333333"));
                return item;
            }
        };
        ((ListView) findViewById("lg_feedback_record_list")).setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        findViewById("lg_btn_back").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the list, back leaves the fragment; in a detail it returns to the list and
                // fetches it again from the server.
                if (detailThreadId < 0) {
                    back();
                } else {
                    detailThreadId = -1;
                    findViewById("lg_feedback_record_detail").setVisibility(View.GONE);
                    loadData();
                }
            }
        }));
        ((ListView) findViewById("lg_feedback_record_list")).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The thread id comes from threads, not from the row text.
                loadDetail(threads.get(position).threadId);
            }
        });
        // Both buttons send detailThreadId as it is at click time.
        findViewById("lg_feedback_record_helpful_yes").setOnClickListener(antiShake(helpful(true)));
        findViewById("lg_feedback_record_helpful_no").setOnClickListener(antiShake(helpful(false)));
        findViewById("lg_feedback_record_reply_send").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = (EditText) findViewById("lg_feedback_record_reply_input");
                String text = input.getText().toString().trim();
                // A blank or whitespace-only reply sends nothing.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Copied, so the reload on success targets the thread the reply went to, even if
                // back was pressed meanwhile; that reload then reopens its detail.
                final long threadId = detailThreadId;
                FeedbackApi.replyToThread(threadId, text, null, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Clears the box and reloads the detail to show the thread as the server
                        // now has it.
                        input.setText("");
                        loadDetail(threadId);
                    }
                });
            }
        }));
    }

    @Override
    protected void loadData() {
        FeedbackApi.getThreads(new Callback<List<FeedbackThread>>() {
            @Override
            public void onSuccess(List<FeedbackThread> result) {
                // The list and the adapter are both replaced, which keeps them in step.
                threads.clear();
                threads.addAll(result);
                adapter.clear();
                for (FeedbackThread thread : result) {
                    // Each row holds type name, content and reply count on three lines; a thread
                    // with 2 replies ends in "2 条回复".
                    adapter.add(thread.typeName + "\n" + thread.content + "\n" + thread.replyCount + " 条回复");
                }
                // An empty result shows the empty label instead.
                findViewById("lg_feedback_record_empty").setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadDetail(final long threadId) {
        FeedbackApi.getThreadDetail(threadId, new Callback<FeedbackDetail>() {
            @Override
            public void onSuccess(FeedbackDetail detail) {
                // Set only here, on success, so a failed load leaves the page as it was.
                detailThreadId = threadId;
                // Detail text holds type, content, the image count after "图片：", then each reply on
                // its own line; images are counted, not shown.
                StringBuilder text = new StringBuilder(detail.typeName).append("\n").append(detail.content)
                        .append("\n图片：").append(detail.images.size());
                for (String reply : detail.replies) {
                    text.append("\n").append(reply);
                }
                ((TextView) findViewById("lg_feedback_record_detail_text")).setText(text);
                findViewById("lg_feedback_record_detail").setVisibility(View.VISIBLE);
            }
        });
    }

    private View.OnClickListener helpful(final boolean isHelpful) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackApi.markThreadHelpful(detailThreadId, isHelpful, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        toast("感谢您的评价");
                    }
                });
            }
        };
    }

    /**
     * A call of this page: failures are told in a toast.
     */
    private abstract class Callback<T> implements ResultCallback<T> {
        @Override
        public void onFailure(int code, String msg) {
            // A late answer after the fragment was removed skips the toast.
            if (isAdded()) {
                toast(msg);
            }
        }
    }
}
