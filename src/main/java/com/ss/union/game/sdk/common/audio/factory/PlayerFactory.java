/*
 * Singleton that creates AudioPlayers, holding one looping flag that each new player copies at
 * creation.
 */
package com.ss.union.game.sdk.common.audio.factory;

import com.ss.union.game.sdk.common.audio.player.AudioPlayer;
import com.ss.union.game.sdk.common.audio.player.AudioPlayerCallback;

/**
 * Makes audio players; setLooping applies to the players created after it.
 */
public class PlayerFactory {

    private static final PlayerFactory INSTANCE = new PlayerFactory();

    /**
     * Shared by every caller of the singleton, so one caller's setLooping also affects players
     * created later by others.
     */
    private boolean looping;

    public static PlayerFactory getInstance() {
        return INSTANCE;
    }

    public PlayerFactory setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public AudioPlayer create(AudioPlayerCallback callback) {
        // The flag is copied here, so a later setLooping does not change players that already
        // exist.
        return new AudioPlayer(looping, callback);
    }
}
