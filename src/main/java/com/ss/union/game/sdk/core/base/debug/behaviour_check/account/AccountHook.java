/*
 * Reports whether the account service currently holds a global login callback or a login-box
 * callback. Each check gets the service by reflection from LGAccountManager.getAccountService().
 * It looks in the service's runtime class for a static field of exactly the callback type and
 * answers whether that field is non-null. A missing service or any reflection failure goes to
 * BehaviourCheckReporter.handleReflectError and yields false.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.account;

import com.ss.union.game.sdk.common.utils.reflect.ReflectInvoker;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.HookEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class AccountHook implements HookEntry {

    public static boolean hasGlobalLoginCallback() {
        try {
            Object accountService = ReflectInvoker.on("com.ss.union.game.sdk.LGAccountManager").call("getAccountService").get();
            if (accountService == null) {
                BehaviourCheckReporter.handleReflectError("no account module detected", null);
                return false;
            }
            // Only fields declared on the service's own runtime class are scanned, not fields
            // inherited from its superclasses.
            Class<?> clazz = Class.forName(accountService.getClass().getName());
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    // The type must match exactly, so a field declared as a subtype or supertype
                    // of the callback class is skipped, and the first static match decides the
                    // answer. If the callback class cannot be loaded, the ClassNotFoundException
                    // lands in the catch below.
                    if (field.getType() == Class.forName("com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback")) {
                        field.setAccessible(true);
                        // The field is static, so Field.get ignores the instance passed to it.
                        return field.get(accountService) != null;
                    }
                }
            }
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook account manager failed.", e);
        }
        // Also reached when no static field of the callback type exists.
        return false;
    }

    /**
     * Same lookup as hasGlobalLoginCallback, applied to ILoginBoxPopCallBack.
     */
    public static boolean hasLoginBoxCallback() {
        try {
            Object accountService = ReflectInvoker.on("com.ss.union.game.sdk.LGAccountManager").call("getAccountService").get();
            if (accountService == null) {
                BehaviourCheckReporter.handleReflectError("no account module detected", null);
                return false;
            }
            Class<?> clazz = Class.forName(accountService.getClass().getName());
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    if (field.getType() == Class.forName("com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack")) {
                        field.setAccessible(true);
                        return field.get(accountService) != null;
                    }
                }
            }
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook account manager failed.", e);
        }
        return false;
    }
}
