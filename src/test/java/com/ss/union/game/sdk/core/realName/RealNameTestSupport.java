package com.ss.union.game.sdk.core.realName;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the SDK's dialogs as a player would: the latest dialog's views by id name.
 */
public final class RealNameTestSupport {

    /** Runs the main looper until the latest dialog shows the view, or fails. */
    public static Dialog awaitDialogWith(final String idName) throws Exception {
        if (!InitTestSupport.idleUntil(() -> view(idName) != null)) {
            throw new AssertionError("no dialog with " + idName);
        }
        // Returns the dialog the poll found, so callers can check isShowing on it later.
        return ShadowDialog.getLatestDialog();
    }

    public static View view(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so a closed window reads as null instead of
        // exposing its stale views.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ResourceUtils.getId(idName));
    }

    public static String text(String idName) {
        // Throws if the view is absent.
        return ((TextView) view(idName)).getText().toString();
    }

    /** Types the name and the ID number, ticks the agreement and submits. */
    public static void submit(String name, String card) {
        ((TextView) view("lg_rl_name_et")).setText(name);
        ((TextView) view("lg_rl_card_et")).setText(card);
        ((CheckBox) view("lg_privacy_checkbox")).setChecked(true);
        // The agreement is ticked before the tap, so the agreement toast is not what comes back.
        view("lg_submit_fl").performClick();
    }

    /** Keeps every result as text: "ok valid adult" or "fail code". */
    public static class Results implements LGRealNameCallback {
        public final StringBuilder log = new StringBuilder();

        @Override
        public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
            log.append("ok ").append(isRealNameValid).append(' ').append(isAdult).append(rewardInfo == null ? "" : " reward").append(';');
        }

        @Override
        public void onFail(int code, String message) {
            log.append("fail ").append(code).append(';');
        }

        public String await() throws Exception {
            // The wait's result is ignored: on timeout an empty string comes back and the test's
            // assert fails.
            InitTestSupport.idleUntil(() -> log.length() > 0);
            String out = log.toString();
            // Clearing the log lets one instance serve successive calls.
            log.setLength(0);
            return out;
        }
    }
}
