/*
 * Shows a dialog with scrollable reminder text and a confirm button that closes it and informs the
 * caller. show() passes the text through the fragment arguments and keeps the callback on the
 * instance; initArgument then reads the text, initView and the rotation hooks size the scroll
 * area, and initData fills in the text. Confirm and back both go through closeReminder, so the
 * callback runs whichever way the user leaves.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;
import com.ss.union.game.sdk.core.realName.event.RealNameEventTracker;

public class RealNameReminderFragment extends BaseFragment {

    public static final String KEY_CONTENT = "key_content";
    private static final int PORTRAIT_HEIGHT_DP = 420;
    private static final int LANDSCAPE_HEIGHT_DP = 178;
    private TextView titleText;
    private ScrollView contentScroll;
    private TextView contentText;
    private TextView confirmButton;
    private ImageView shadowImage;
    private String content;
    private LGRealNameReminderCallback reminderCallback;

    /**
     * The callback is set directly on the instance rather than through arguments, so it is only
     * present on this fragment object.
     */
    public static void show(String content, LGRealNameReminderCallback callback) {
        RealNameReminderFragment fragment = new RealNameReminderFragment();
        Bundle data = new Bundle();
        data.putString(KEY_CONTENT, content);
        fragment.setArguments(data);
        fragment.setReminderCallback(callback);
        new FragmentDialog(fragment).show();
    }

    private void setReminderCallback(LGRealNameReminderCallback reminderCallback) {
        this.reminderCallback = reminderCallback;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_real_name_reminder";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // A null bundle leaves content null and still returns true, so the layout text stays as it
        // is.
        if (arguments != null) {
            this.content = arguments.getString(KEY_CONTENT);
        }
        return true;
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById("lg_real_name_reminder_title");
        contentScroll = (ScrollView) findViewById("lg_real_name_reminder_scroll_view");
        contentText = (TextView) findViewById("lg_real_name_reminder_tv_content");
        confirmButton = (TextView) findViewById("lg_real_name_reminder_confirm");
        shadowImage = (ImageView) findViewById("lg_real_name_reminder_iv_shadow");

        // Chooses the height cap for the current orientation; rotations apply the other cap
        // through the screenChange2 hooks.
        if (isLandscape()) {
            applyLandscapeHeight();
        } else {
            applyPortraitHeight();
        }

        RealNameEventTracker.trackDidRealNameShow();
    }

    @Override
    protected void initData() {
        // Empty or missing content leaves the text view unchanged.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameEventTracker.trackDidRealNameSubmit();
                closeReminder();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Shares the confirm path, so the callback also fires when the dialog is dismissed with
        // back, though only confirm is tracked.
        closeReminder();
        return false;
    }

    private void closeReminder() {
        if (reminderCallback != null) {
            reminderCallback.close();
        }
        back();
    }

    @Override
    protected void screenChange2Portrait() {
        super.screenChange2Portrait();
        applyPortraitHeight();
    }

    @Override
    protected void screenChange2Landscape() {
        super.screenChange2Landscape();
        applyLandscapeHeight();
    }

    private void applyPortraitHeight() {
        adjustContentHeight(DensityUtils.dp2px(PORTRAIT_HEIGHT_DP));
    }

    private void applyLandscapeHeight() {
        adjustContentHeight(DensityUtils.dp2px(LANDSCAPE_HEIGHT_DP));
    }

    private void adjustContentHeight(final int height) {
        // Posting the work delays the measurement until the text view has been laid out, so
        // getHeight reflects the real content height instead of 0.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                int contentHeight = contentText.getHeight();
                FrameLayout.LayoutParams svParams = (FrameLayout.LayoutParams) contentScroll.getLayoutParams();
                // Content at or above the cap, for example 420dp in portrait, fixes the scroll
                // height and shows the shadow. Shorter content wraps and hides it, as after a
                // rotation to the taller cap.
                if (contentHeight >= height) {
                    svParams.height = height;
                    shadowImage.setVisibility(View.VISIBLE);
                } else {
                    svParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    shadowImage.setVisibility(View.GONE);
                }
                contentScroll.setLayoutParams(svParams);
            }
        });
    }
}
