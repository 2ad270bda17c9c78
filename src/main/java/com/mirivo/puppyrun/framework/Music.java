package com.mirivo.puppyrun.framework;

/**
 * A long piece of music, streamed while it plays.
 */
public interface Music {

    void play();

    void pause();

    void setLooping(boolean looping);

    void setVolume(float volume);

    /**
     * Goes back to the start of the piece.
     */
    void seekBegin();
}
