package com.ss.union.game.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Typed access to one private SharedPreferences file; writes are applied asynchronously.
 */
public class SpHelper {
    private static final String DEFAULT_NAME = "lg_sdk_sp";
    private final SharedPreferences sp;

    private SpHelper(String name) {
        // Android keeps one preferences object per name in a process, so every SpHelper for the
        // same name sees the others' writes.
        sp = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SpHelper getInstance(String name) {
        // No caching: each call makes a new wrapper, cheap because the preferences object behind
        // it is shared.
        return new SpHelper(name);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk later; a read right after already sees
        // the value.
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        sp.edit().putStringSet(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /**
     * A copy of the stored set: a caller that changes it and puts it back has it saved, which
     * the preferences' own instance would not be.
     */
    public Set<String> getStringSet(String key, Set<String> def) {
        Set<String> value = sp.getStringSet(key, null);
        return value == null ? def : new HashSet<>(value);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * commitNow writes synchronously; otherwise the clear is applied like the other writes.
     */
    public void clear(boolean commitNow) {
        SharedPreferences.Editor editor = sp.edit().clear();
        if (commitNow) {
            // commit blocks until the file is written, so it holds up the calling thread.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
