/*
 * Plays one asset through its own MediaPlayer, prepared in the constructor so that play can start
 * at once.
 */
package com.mirivo.puppyrun.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.mirivo.puppyrun.framework.Music;

import java.io.IOException;

class AndroidMusic implements Music {
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    AndroidMusic(AssetFileDescriptor file) throws IOException {
        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        mediaPlayer.prepare();
    }

    @Override
    public void play() {
        // Checked so that a repeated play does nothing while the piece is already sounding.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float volume) {
        // The same volume goes to the left and right channels.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void seekBegin() {
        // The position is in milliseconds, so 0 is the start.
        mediaPlayer.seekTo(0);
    }
}
