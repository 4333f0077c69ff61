package com.ss.union.game.sdk.common.http.client.api.core;

/**
 * Common base of every request type; callbacks and responses are typed on it.
 */
public abstract class NetTask {
}
