/*
 * Resolves resources by name through Resources.getIdentifier against the package of the AppContext
 * context, which needs no compiled R class. Each typed getter finds an id with identifier and
 * returns the caller's default when the id is 0. Layout, id, drawable and anim ids are returned
 * raw, so 0 reaches the caller.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.Context;

/**
 * Resources looked up by name in the app's package; ids are 0 when missing.
 */
public class ResourceUtils {
    public static int getLayoutId(String name) {
        return identifier(name, "layout");
    }

    public static int getId(String name) {
        return identifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return identifier(name, "drawable");
    }

    public static int getAnimId(String name) {
        return identifier(name, "anim");
    }

    /**
     * A missing string gives the empty string.
     */
    public static String getString(String name) {
        return getString(name, "");
    }

    public static String getString(String name, String def) {
        int id = identifier(name, "string");
        return id == 0 ? def : AppContext.getContext().getString(id);
    }

    public static boolean getBoolean(String name, boolean def) {
        int id = identifier(name, "bool");
        return id == 0 ? def : AppContext.getContext().getResources().getBoolean(id);
    }

    public static int getInt(String name, int def) {
        int id = identifier(name, "integer");
        return id == 0 ? def : AppContext.getContext().getResources().getInteger(id);
    }

    /**
     * The "array" type covers integer-array and string-array alike.
     */
    public static int[] getIntArray(String name, int[] def) {
        int id = identifier(name, "array");
        return id == 0 ? def : AppContext.getContext().getResources().getIntArray(id);
    }

    /**
     * The search covers only the context's package, so framework resources under android are not
     * found.
     */
    private static int identifier(String name, String type) {
        Context context = AppContext.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
