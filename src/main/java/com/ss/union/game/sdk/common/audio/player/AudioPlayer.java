/*
 * Plays one source at a time on a fresh MediaPlayer: both play methods set the data source and
 * call prepareAsync, and the prepared listener starts playback. Completion and errors go to the
 * callback given at construction. Starting a new source releases the previous player first, except
 * when an asset cannot be opened.
 */
package com.ss.union.game.sdk.common.audio.player;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ss.union.game.sdk.common.utils.AppContext;

import java.io.IOException;

/**
 * Plays one asset, file or URL on a MediaPlayer, prepared asynchronously; release() frees it
 * without calling back.
 */
public class AudioPlayer {

    private final boolean looping;
    private final AudioPlayerCallback callback;
    private MediaPlayer player;
    /**
     * The last requested source, kept even if opening or preparing it failed.
     */
    private String dataSource;

    public AudioPlayer(boolean looping, AudioPlayerCallback callback) {
        this.looping = looping;
        this.callback = callback;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void playAsset(String assetName) {
        // Set before opening, so getDataSource reports this asset even when opening it fails.
        dataSource = assetName;
        // The asset descriptor is opened before newPlayer runs. If it cannot be opened, the
        // previous player is not released and keeps playing. The try-with-resources closes the
        // descriptor once setDataSource has taken it.
        try (AssetFileDescriptor fd = AppContext.getContext().getAssets().openFd(assetName)) {
            newPlayer().setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (IOException e) {
            callback.onError(-1, e.getMessage());
            return;
        }
        // Returns at once; playback starts later in the prepared listener.
        player.prepareAsync();
    }

    public void playPath(String pathOrUrl) {
        dataSource = pathOrUrl;
        try {
            // Here newPlayer runs before setDataSource, so a failing path or URL has already
            // released the previous player.
            newPlayer().setDataSource(pathOrUrl);
        } catch (IOException e) {
            callback.onError(-1, e.getMessage());
            return;
        }
        player.prepareAsync();
    }

    public String getDataSource() {
        return dataSource;
    }

    public void release() {
        // Clearing the field makes isPlaying false and a second release a no-op.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private MediaPlayer newPlayer() {
        // At most one MediaPlayer is ever held; the old one is freed before its replacement is
        // made.
        release();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callback.onCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // MediaPlayer's what code becomes the callback's code, and extra goes into the
                // message.
                callback.onError(what, "extra " + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        return player;
    }
}
