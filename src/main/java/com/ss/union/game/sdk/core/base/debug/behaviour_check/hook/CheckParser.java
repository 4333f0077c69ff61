package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the settings an ad load was given (its DTO's fields) as texts, e.g. codeID.
 */
class CheckParser {

    /**
     * Reads only fields declared by the DTO's own class, not inherited ones. Static fields are
     * skipped, and a null field reads as "null".
     */
    static Map<String, String> parse(Object dto) {
        Map<String, String> info = new HashMap<>();
        if (dto == null) {
            return info;
        }
        for (Field field : dto.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                info.put(field.getName(), String.valueOf(field.get(dto)));
            } catch (Exception e) {
                // not readable: left out
            }
        }
        return info;
    }
}
