/*
 * A single shared instance hands each request to TaskRunner, which runs it at once on the main
 * thread and posts it otherwise. The Builder's fields are read only when the task runs, so setter
 * calls made before then still apply. Every toast uses the application context and the short
 * duration.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Shows toasts on the main thread: a builder's view when it has one, its text otherwise.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(String text) {
        show(new Builder().setText(text));
    }

    public void show(final Builder builder) {
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                Toast toast;
                // A builder with both a view and text shows only the view.
                if (builder.view != null) {
                    toast = new Toast(context);
                    toast.setView(builder.view);
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(context, builder.text, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    public static class Builder {
        private View view;
        private String text;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }
}
