/*
 * Builds a float view from its class through its no-argument constructor, initialises and shows
 * it, and keeps it in a list until dismiss removes it.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates float windows by class and keeps the ones shown until they are dismissed.
 */
public class FloatViewManager {

    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private final List<FloatView> views = new ArrayList<>();

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public FloatView show(FloatParams params) {
        FloatView view;
        try {
            Constructor<? extends FloatView> constructor = params.viewClass.getDeclaredConstructor();
            // setAccessible lets a private constructor be used; any reflective failure becomes
            // IllegalArgumentException.
            constructor.setAccessible(true);
            view = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + params.viewClass, e);
        }
        view.init(params);
        view.show();
        // Added only after show returns, so a view whose show throws is not kept.
        views.add(view);
        return view;
    }

    void remove(FloatView view) {
        views.remove(view);
    }
}
