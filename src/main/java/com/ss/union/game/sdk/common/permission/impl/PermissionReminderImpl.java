/*
 * Shows a tip banner over an activity's content area while a permission is being asked for, and
 * removes it afterwards. One banner is kept in a field: a repeated show only replaces its text
 * instead of adding a second view. hide detaches the banner and clears both fields, so the next
 * show builds a fresh one. Failures inside either call are logged and swallowed rather than
 * thrown.
 */
package com.ss.union.game.sdk.common.permission.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.permission.entity.PermissionRequest;
import com.ss.union.game.sdk.common.permission.interfaces.PermissionReminder;
import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;
import com.ss.union.game.sdk.common.utils.log.LogUtil;

/**
 * 权限提示UI
 */
public class PermissionReminderImpl implements PermissionReminder {
    private static final String TAG = "PermissionReminderImpl";

    /**
     * 权限提示ui
     */
    private PermissionRemindLayout reminderLayout;

    /**
     * 权限提示UI的父View
     */
    private ViewGroup parentView;


    @Override
    public void show(Activity activity, PermissionRequest permission) {
        if (activity == null) {
            LogUtil.printWithTag(TAG, "activity is null");
            return;
        }
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            LogUtil.printWithTag(TAG, "getWindow or getDecorView is null");
            return;
        }

        try {
            // An existing banner is reused, and the new activity argument is then ignored, so the
            // banner stays in the first activity's content view.
            if (reminderLayout != null) {
                reminderLayout.setTips(permission.tips);
                return;
            }

            // android.R.id.content is the frame that holds the activity's own layout, so adding
            // the banner there draws it on top as the last child.
            parentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

            reminderLayout = new PermissionRemindLayout(activity);
            reminderLayout.setTips(permission.tips);

            parentView.addView(reminderLayout);

            LogUtil.printWithTag(TAG, "PermissionReminderImpl show success");
        } catch (Exception e) {
            LogUtil.printWithTag(TAG, "e = " + e);
        }
    }

    @Override
    public void hide() {
        try {
            LogUtil.printWithTag(TAG, "mParent = null ?  " + (parentView == null) + "--permissionRemindLayout = null ? " + (reminderLayout == null));
            // A second hide in a row, or a hide before any show, finds parentView null and does
            // nothing.
            if (parentView != null) {
                parentView.removeView(reminderLayout);
                reminderLayout = null;
                parentView = null;
            }
        } catch (Exception e) {
            LogUtil.printWithTag(TAG, "e = " + e);
        }
    }
}
