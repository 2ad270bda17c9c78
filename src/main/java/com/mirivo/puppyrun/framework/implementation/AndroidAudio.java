/*
 * Opens each asset as a file descriptor and hands it to a player. Music gets its own prepared
 * AndroidMusic, while every sound is loaded into the one SoundPool made here and wrapped with the
 * id that load returns. A missing or unreadable file ends in a RuntimeException that names it.
 */
package com.mirivo.puppyrun.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import com.mirivo.puppyrun.framework.Audio;
import com.mirivo.puppyrun.framework.Music;
import com.mirivo.puppyrun.framework.Sound;

import java.io.IOException;

/**
 * Music plays through a MediaPlayer each, sounds through one shared SoundPool.
 */
class AndroidAudio implements Audio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    AndroidAudio(AssetManager assets) {
        this.assets = assets;
        // Up to 20 sounds can play at once across all AndroidSound objects that share this pool.
        soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Music createMusic(String file) {
        try (AssetFileDescriptor descriptor = assets.openFd(file)) {
            return new AndroidMusic(descriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + file + "'", e);
        }
    }

    @Override
    public Sound createSound(String file) {
        try (AssetFileDescriptor descriptor = assets.openFd(file)) {
            return new AndroidSound(soundPool, soundPool.load(descriptor, 1));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + file + "'", e);
        }
    }
}
