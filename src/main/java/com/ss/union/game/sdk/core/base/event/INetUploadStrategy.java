package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * Uploads the stored SDK events; returns a result code.
 */
public interface INetUploadStrategy {
    String APP_EVENT_LOG_URL = LGUris.path("/game_sdk/light_game/app_log");

    /**
     * Called on the tea thread every 30 s. The returned code is only logged.
     */
    int handle();
}
