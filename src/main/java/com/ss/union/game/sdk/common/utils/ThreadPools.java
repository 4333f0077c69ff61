/*
 * One shared cached pool creates threads on demand and reuses idle ones.
 */
package com.ss.union.game.sdk.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {
    public static final Executor EXECUTOR = Executors.newCachedThreadPool();
}
