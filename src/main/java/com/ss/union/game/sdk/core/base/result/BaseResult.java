package com.ss.union.game.sdk.core.base.result;

import java.util.HashMap;
import java.util.Map;

/**
 * A result with its error messages by code.
 */
public class BaseResult {
    /**
     * Keys are error codes and values their messages; subclasses fill it.
     */
    protected final Map<Integer, String> map = new HashMap<>();
}
