package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

/**
 * Marks the classes that hook into the SDK for the behaviour check.
 */
public interface HookEntry {
}
