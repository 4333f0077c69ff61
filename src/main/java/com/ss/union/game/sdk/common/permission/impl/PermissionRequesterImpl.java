/*
 * Asks for a queue of runtime permissions one at a time and runs a completion callback once the
 * queue is drained. request moves to the main thread if needed and removes already-granted entries
 * from the caller's queue in place. It then hands the rest to requestNext, which polls one entry,
 * schedules its tip banner 500 ms later when it has tips, and recurses from that permission's
 * result callback. The reminder lives in the singleton, so every request shares one banner.
 */
package com.ss.union.game.sdk.common.permission.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.permission.PermissionMaster;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;
import com.ss.union.game.sdk.common.permission.entity.PermissionRequest;
import com.ss.union.game.sdk.common.permission.interfaces.PermissionReminder;
import com.ss.union.game.sdk.common.permission.interfaces.PermissionRequester;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.common.utils.log.LogUtil;

import java.util.Iterator;
import java.util.Queue;

/**
 * 权限请求类
 */
public class PermissionRequesterImpl implements PermissionRequester {
    /**
     * 权限提示UI
     */
    private PermissionReminder reminder;

    /**
     * Private so that the holder class below is the only place an instance is created.
     */
    private PermissionRequesterImpl() {
        reminder = new PermissionReminderImpl();
    }

    /**
     * 请求权限列表
     *
     * @param activity  提示UI需要activity来添加View
     * @param queue     权限队列
     * @param onRequest 权限申请后的回调，无论是否授权都会回调（推荐）
     */
    @Override
    public void request(final Activity activity, final Queue<PermissionRequest> queue, final Runnable onRequest) {
        // Off the main thread, the whole call is reposted to the main looper and this invocation
        // returns at once, so filtering and the first request happen on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    request(activity, queue, onRequest);
                }
            });
            return;
        }
        // Set just before the callback runs so the catch block can tell a callback failure from an
        // earlier one.
        boolean called = false;
        try {
            final IDynamicPermission permission = PermissionMaster.createDynamicPermissionMaster();
            // The returned queue is the argument itself with granted entries removed; a null queue
            // stays null and reaches the callback branch.
            Queue<PermissionRequest> requirePermissionQueue = filterGranted(permission, activity, queue);

            // Example: three requests with two already granted leave one entry for requestNext; if
            // all three are granted, the callback runs right away without any dialog.
            if (requirePermissionQueue != null && requirePermissionQueue.size() != 0) {
                requestNext(permission, requirePermissionQueue, activity, onRequest);
            } else {
                LogUtil.debug("requirePermissionQueue == null or requirePermissionQueue.size() = 0");
                called = true;
                onRequest.run();
            }
        } catch (Exception e) {
            LogUtil.debug("e  = " + e);
            // A failure before the callback still runs it once, keeping the "always called back"
            // promise of the interface; a failure of the callback itself goes to the caller.
            if (called) {
                throw e;
            }
            onRequest.run();
        }
    }

    private void requestNext(final IDynamicPermission permission, final Queue<PermissionRequest> queue, final Activity activity, final Runnable onRequest) {
        // poll consumes the caller's queue, and an empty queue ends the chain by hiding the banner
        // and running the callback.
        final PermissionRequest permissionRequest = queue.poll();
        if (permissionRequest == null) {
            LogUtil.debug("reminderUi.dismiss");
            reminder.hide();
            onRequest.run();
            return;
        }
        Runnable delayShowUI = null;
        // Entries without tips never schedule a banner, so their result skips the cancel-and-hide
        // step below.
        if (!TextUtils.isEmpty(permissionRequest.tips)) {
            delayShowUI = new Runnable() {
                @Override
                public void run() {
                    LogUtil.debug("show delayShowUI" + permissionRequest.permissionName);
                    reminder.show(activity, permissionRequest);
                }
            };

            // Because of the delay, a result that arrives within 500 ms cancels the banner before
            // it ever appears.
            TaskRunner.postDelayed(delayShowUI, 500);
        }
        final Runnable finalDelayShowUI = delayShowUI;
        permission.requestSinglePermission(activity, permissionRequest.permissionName, new SingleDynamicPermissionCallback() {
            @Override
            public void onResult(DynamicPermissionResult dynamicPermissionResult) {
                LogUtil.debug("requestSinglePermission.onResult = " + dynamicPermissionResult.permissionName);
                if (finalDelayShowUI != null) {
                    TaskRunner.removeCallbacks(finalDelayShowUI);
                    reminder.hide();
                }
                // Recursing only from the result callback keeps requests strictly sequential: the
                // next permission is asked for only after the previous one answered.
                requestNext(permission, queue, activity, onRequest);
            }
        });
    }

    /**
     * 过滤已经授予的权限
     */
    private Queue<PermissionRequest> filterGranted(IDynamicPermission permission, Activity activity, Queue<PermissionRequest> queue) {
        if (queue != null) {
            Iterator<PermissionRequest> iterator = queue.iterator();
            while (iterator.hasNext()) {
                PermissionRequest request = iterator.next();
                if (permission.isGranted(activity, request.permissionName)) {
                    iterator.remove();
                }
            }
        }
        return queue;
    }

    public static PermissionRequesterImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, which creates the
         * instance lazily and only once under the JVM's class-initialisation lock.
         */
        static PermissionRequesterImpl INSTANCE = new PermissionRequesterImpl();
    }

}
