package com.ss.union.game.sdk.common.audio.player;

/**
 * What an AudioPlayer reports; every method is a no-op unless overridden.
 */
public abstract class AudioPlayerCallback {

    public void onCompletion() {
    }

    /**
     * The code is -1 when the data source could not be set. Otherwise it is MediaPlayer's "what"
     * value, with "extra" given in the message.
     */
    public void onError(int code, String message) {
    }

    /**
     * AudioPlayer.release() does not call this.
     */
    public void onStop() {
    }
}
