package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

/**
 * Marks an item that a behaviour check entry can carry as its detail.
 */
public interface CheckItem {
}
