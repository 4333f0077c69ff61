package com.ss.union.game.sdk.common.utils.reflect;

/**
 * Any failure of a reflective lookup or call made through ReflectInvoker.
 */
public class ReflectInvokeException extends Exception {
    /**
     * cause is null when a lookup found nothing rather than something throwing.
     */
    public ReflectInvokeException(String message, Throwable cause) {
        super(message, cause);
    }
}
