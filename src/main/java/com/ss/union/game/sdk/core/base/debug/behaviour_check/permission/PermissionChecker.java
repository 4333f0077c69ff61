/*
 * Tracks which manifest-declared permissions the running process actually checks. loadPermissions
 * reads the declared set and restores from preferences the ones not yet seen. installHook replaces
 * the ActivityManager singleton's instance with a dynamic proxy, and that proxy drops each checked
 * permission from pendingPermissions, saves what remains and refreshes the report. showInitReport
 * creates the warning entry that refreshReport keeps updated, and refreshReport does nothing until
 * that entry exists. loadPermissions must run before showInitReport or any proxied checkPermission
 * call, since both read the static sets.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.permission;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.PermissionUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.ModuleType;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.LogEntry;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PermissionChecker {
    /**
     * The permissions declared in the manifest, replaced on each loadPermissions call.
     */
    public static Set<String> allPermissions;
    public static Set<String> pendingPermissions;
    /**
     * The warning log entry that showInitReport creates and that refreshReport then changes in
     * place; it stays null until showInitReport runs.
     */
    public static LogEntry report;

    /**
     * UI notifications are posted here because refreshReport and the proxy run on whatever thread
     * calls them.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * allPermissions is what the manifest declares. The local snapshot records the declared set
     * the stored progress belongs to. pendingPermissions holds the declared permissions that have not
     * yet been seen in a checkPermission call.
     */
    public static void loadPermissions() {
        String[] declaredPermissions = PermissionUtils.getDeclaredPermissions(AppContext.getContext());
        allPermissions = new HashSet<>(Arrays.asList(declaredPermissions));
        SpHelper sharedPreferences = SpHelper.getInstance("SP_LOCAL_PERMISSION_INSTANCE");
        Set<String> local = new HashSet<>();
        if (sharedPreferences != null) {
            // Holds the declared set that the saved progress was recorded against.
            local = sharedPreferences.getStringSet("SP_LOCAL_PERMISSION", null);
        }
        // On a first run nothing is stored, so the current declared set becomes the snapshot and
        // the comparison below matches it.
        if ((local == null || local.isEmpty()) && sharedPreferences != null) {
            sharedPreferences.putStringSet("SP_LOCAL_PERMISSION", new HashSet<>(Arrays.asList(declaredPermissions)));
            local = sharedPreferences.getStringSet("SP_LOCAL_PERMISSION", null);
        }
        SpHelper realPreferences = SpHelper.getInstance("SP_REAL_PERMISSION_INSTANCE");
        if (realPreferences != null) {
            // When no progress has been saved, the default makes every declared permission start
            // as pending.
            pendingPermissions = realPreferences.getStringSet("SP_REAL_PERMISSION", new HashSet<>(Arrays.asList(declaredPermissions)));
        }
        // If the manifest changed since the snapshot, for example a permission was added, both
        // stored sets are reset and every declared permission becomes pending again. This drops
        // progress that belonged to the old set.
        if (!isSameSet(local, allPermissions)) {
            sharedPreferences.putStringSet("SP_LOCAL_PERMISSION", new HashSet<>(Arrays.asList(declaredPermissions)));
            realPreferences.putStringSet("SP_REAL_PERMISSION", new HashSet<>(Arrays.asList(declaredPermissions)));
            pendingPermissions = new HashSet<>(Arrays.asList(declaredPermissions));
        }
    }

    /**
     * Checks the size first and then containsAll, which is enough for sets. For example, {A,B}
     * against {B,A} gives true, while {A,B} against {A,C} fails containsAll. A null on either side
     * counts as different.
     */
    public static boolean isSameSet(Set<?> set1, Set<?> set2) {
        if (set1 == null || set2 == null) {
            return false;
        }
        if (set1.size() != set2.size()) {
            return false;
        }
        return set1.containsAll(set2);
    }


    /**
     * 显示权限检测情况总览
     */
    public static void showInitReport() {
        // Needs loadPermissions to have run first. The text gives the declared, detected (declared
        // minus pending) and pending counts: with 10 declared and 3 pending it reads 10, 7 and 3.
        report = BehaviourCheckManager.getInstance().addWarningLog(ModuleType.INIT, "检测到App共声明" + allPermissions.size() + "项权限，检测到" + (allPermissions.size() - pendingPermissions.size()) + "项权限，尚有" + pendingPermissions.size() + "项权限未检测到,如确定是冗余权限可进行移除", "");
        refreshReport();
    }

    /**
     * 刷新权限检测结果
     */
    public static synchronized void refreshReport() {
        if (report == null) {
            return;
        }
        report.totalCount = allPermissions.size();
        report.pendingCount = pendingPermissions.size();

        report.detail.detail = "检测到App共声明" + allPermissions.size() + "项权限，检测到" + (allPermissions.size() - pendingPermissions.size()) + "项权限，尚有" + pendingPermissions.size() + "项权限未检测到,如确定是冗余权限可进行移除";
        // Detected permissions are the declared set minus the pending ones. They go into solution,
        // and the pending ones go into doc. BCLogDetailFragment labels these two fields as
        // detected and undetected for permission entries.
        Set<String> diff = new HashSet<>();
        diff.addAll(allPermissions);
        diff.removeAll(pendingPermissions);
        StringBuilder diffString = new StringBuilder();
        for (String s : diff) {
            diffString.append(s + "\n\n");
        }

        report.detail.solution = diffString.toString();
        StringBuilder pendingString = new StringBuilder();
        for (String s : pendingPermissions) {
            pendingString.append(s + "\n\n");
        }
        report.detail.doc = pendingString.toString();
        // The manager is notified on the main thread, since this method also runs on the thread of
        // a proxied checkPermission call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BehaviourCheckManager.getInstance().notifyDataChanged();
            }
        });
    }

    // AMS中重新等于一个代理对象
    public static void hookPermissionService() {
        // A reflection failure is handed to BehaviourCheckReporter instead of being thrown. If the
        // hook fails, the original instance stays in place and checks no longer shrink
        // pendingPermissions.
        try {
            installHook();
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook permission service failed.", e);
        }
    }

    private static void installHook() throws Exception {
        // Reads the static IActivityManagerSingleton field and then the IActivityManager instance
        // cached in that singleton's mInstance.
        Class<?> activityManagerClz = Class.forName("android.app.ActivityManager");
        //获取字段
        Field singletonField = activityManagerClz.getDeclaredField("IActivityManagerSingleton");
        singletonField.setAccessible(true);
        Object singletonObject = singletonField.get(null);

        Class<?> singletonClz = Class.forName("android.util.Singleton");
        Field mInstanceField = singletonClz.getDeclaredField("mInstance");
        mInstanceField.setAccessible(true);
        Object iActivityManagerObject = mInstanceField.get(singletonObject);

        Class<?> iActivityManagerInterface = Class.forName("android.app.IActivityManager");
        // The proxy implements only IActivityManager and wraps the original instance, so calls it
        // does not inspect still reach that instance through the handler.
        Object proxy = Proxy.newProxyInstance(activityManagerClz.getClassLoader(), new Class[]{iActivityManagerInterface}, new PermissionProxyHandler(iActivityManagerObject));
        //放入假的值
        mInstanceField.set(singletonObject, proxy);
        LogUtil.printWithTag("LGBehaviourCheck", "BehaviourCheck hook permission service success.");
    }

    private static class PermissionProxyHandler implements InvocationHandler {
        /**
         * The original service object that every call is forwarded to.
         */
        Object target = null;

        public PermissionProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only checkPermission is inspected. Its first argument is treated as the permission
            // name and looked up in the pending set.
            if (method.getName().equals("checkPermission")) {
                Log.i("权限", Arrays.toString(args));
                // Checks come from any binder thread, so the sets are changed under the class lock.
                synchronized (PermissionChecker.class) {
                    // Each permission is logged as passed only once, because after it is removed,
                    // later checks of it find nothing pending.
                    if (pendingPermissions.contains(args[0])) {
                        pendingPermissions.remove(args[0]);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BehaviourCheckManager.getInstance().addSuccessLog(ModuleType.INIT, String.valueOf(args[0]) + "权限通过检测");
                            }
                        });
                        SpHelper sharedPreferences = SpHelper.getInstance("SP_REAL_PERMISSION_INSTANCE");
                        if (sharedPreferences != null) {
                            // The reduced set is saved, so the next loadPermissions restores it
                            // instead of starting over.
                            sharedPreferences.putStringSet("SP_REAL_PERMISSION", pendingPermissions);
                        }
                        // refreshReport takes the same class lock, which this thread already
                        // holds.
                        refreshReport();
                    }
                }
            }
            // Every call, inspected or not, is forwarded to the real service with the same
            // arguments; what the service throws reaches the caller unwrapped.
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
