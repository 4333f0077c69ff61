/*
 * Plays looping audio for debug use through one AudioPlayer held by a singleton. Each play call
 * releases any current player and creates a fresh one, unless matching audio is already playing.
 * Completion, error and stop callbacks release the player, so the next call starts from null.
 */
package com.ss.union.game.sdk.core.base.debug.music;

import com.ss.union.game.sdk.common.audio.factory.PlayerFactory;
import com.ss.union.game.sdk.common.audio.player.AudioPlayer;
import com.ss.union.game.sdk.common.audio.player.AudioPlayerCallback;

public class MusicPlayer {

    /**
     * Null whenever nothing is loaded, and replaced on each new play.
     */
    AudioPlayer player;

    private volatile static MusicPlayer instance;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    private MusicPlayer() {
    }

    public void playDefault() {
        // Only isPlaying is checked, so any audio already playing, not just the default asset,
        // makes this return early.
        if (player != null && player.isPlaying()) {
            return;
        }
        releasePlayer();
        player = createPlayer();
        player.playAsset("music_suwei.mp3");
    }

    public void play(String localPathOrNet) {
        // Comparing the data source lets a different path replace the current track, while a
        // repeat request for the same path keeps it playing.
        if (player != null && player.isPlaying() && player.getDataSource().equals(localPathOrNet)) {
            return;
        }
        releasePlayer();
        player = createPlayer();
        player.playPath(localPathOrNet);
    }

    public void stop(){
        releasePlayer();
    }

    private AudioPlayer createPlayer() {
        return PlayerFactory.getInstance().setLooping(true).create(new AudioPlayerCallback() {
            @Override
            public void onCompletion() {
                super.onCompletion();
                releasePlayer();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                releasePlayer();
            }

            @Override
            public void onStop() {
                super.onStop();
                releasePlayer();
            }
        });
    }

    /**
     * Safe to call repeatedly; after the first call, player is already null and nothing more is
     * released.
     */
    private void releasePlayer(){
        if (player != null){
            player.release();
        }
        player = null;
    }
}
