package com.ss.union.game.sdk.core.base.event;

/**
 * Uploads the stored SDK events; returns a result code.
 */
public interface INetUploadStrategy {
    int handle();
}
