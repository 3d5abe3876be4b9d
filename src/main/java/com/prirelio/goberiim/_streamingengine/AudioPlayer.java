/*
 * Plays asset sounds through one MediaPlayer held by the singleton. start releases any current
 * player, opens the asset, prepares it synchronously and plays it. When playback ends, the
 * completion listener frees that player. start and the listener lock the same instance, so a
 * release never runs while a player is being set up.
 */
package com.prirelio.goberiim._streamingengine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.prirelio.goberiim._app.AppController;

import java.io.IOException;

/**
 * Plays a short sound from the app's assets by file name. One sound at a time: starting a new one
 * releases the one before.
 */
public class AudioPlayer {
    private static AudioPlayer sAudioPlayer;
    private MediaPlayer mMediaPlayer;

    public static synchronized AudioPlayer getInstance() {
        if (sAudioPlayer == null) {
            sAudioPlayer = new AudioPlayer();
        }
        return sAudioPlayer;
    }

    private AudioPlayer() {
    }

    public synchronized void start(String assetName) throws IOException {
        release();
        AssetFileDescriptor afd = AppController.getInstance().getAssets().openFd(assetName);
        MediaPlayer player = new MediaPlayer();
        // The player is stored before setDataSource and prepare, so if either one throws, it is
        // still held and the next start releases it.
        mMediaPlayer = player;
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            afd.close();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (AudioPlayer.this) {
                    // Checks that mp is still the current player, so a finished callback never
                    // frees a player that a later start installed.
                    if (mMediaPlayer == mp) {
                        release();
                    }
                }
            }
        });
        player.prepare();
        player.start();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
