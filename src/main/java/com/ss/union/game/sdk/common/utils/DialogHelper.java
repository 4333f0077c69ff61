/*
 * Shows and dismisses indeterminate progress dialogs on the activity that ActivityTracker reports
 * as topmost. dismiss accepts the null that showProgressDialog returns when there is no activity.
 */
package com.ss.union.game.sdk.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogHelper {
    /**
     * An indeterminate progress dialog on the top activity; null when there is none.
     */
    public static ProgressDialog showProgressDialog() {
        Activity activity = ActivityTracker.getTopActivity();
        if (activity == null) {
            return null;
        }
        // A ProgressDialog needs an activity context to get a window, so the application context
        // is not used.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
