package com.ss.union.game.sdk.common.utils.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Calls methods of classes that may be absent: on(className) holds a class, on which calls are
 * static; each call's result is held as an object for the next call.
 */
public class ReflectInvoker {
    private final Class<?> type;
    /**
     * Null for a class from on(), which makes calls static; otherwise the previous call's result.
     */
    private final Object target;

    private ReflectInvoker(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static ReflectInvoker on(String className) throws ReflectInvokeException {
        try {
            return new ReflectInvoker(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new ReflectInvokeException("class not found: " + className, e);
        }
    }

    /**
     * Finds a method by name whose parameters take the arguments (boxed values fit primitive
     * parameters, null fits any reference), public or declared, up the class hierarchy.
     */
    public ReflectInvoker call(String name, Object... args) throws ReflectInvokeException {
        if (type == null) {
            // Reached when the previous call returned null, since type is then null.
            throw new ReflectInvokeException("call " + name + " on null", null);
        }
        // Declared methods add the non-public ones of each superclass. Duplicates do no harm,
        // because the first match wins.
        List<Method> candidates = new ArrayList<>(Arrays.asList(type.getMethods()));
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            candidates.addAll(Arrays.asList(c.getDeclaredMethods()));
        }
        // The first match in list order is taken, and overloads that both fit are not ranked.
        for (Method method : candidates) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    // Needed to call non-public methods found through getDeclaredMethods.
                    method.setAccessible(true);
                    Object result = method.invoke(target, args);
                    // The next call looks up methods on the runtime class of the result, not on
                    // the declared return type.
                    return new ReflectInvoker(result == null ? null : result.getClass(), result);
                } catch (Exception e) {
                    throw new ReflectInvokeException("call " + name + " failed", e);
                }
            }
        }
        throw new ReflectInvokeException("no method " + name + " in " + type.getName(), null);
    }

    public Object get() {
        return target;
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        // The count must match exactly, so a varargs method needs its array passed as a single
        // argument.
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] == null ? params[i].isPrimitive() : !boxed(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> type) {
        // Example: int gives Integer, the class of the default element read from a one-element int
        // array.
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }
}
