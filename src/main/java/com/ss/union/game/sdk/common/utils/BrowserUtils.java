package com.ss.union.game.sdk.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils {
    /**
     * Opens the url in the system browser; does nothing when no app can show it.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because the application context, not an activity, starts the
        // intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
