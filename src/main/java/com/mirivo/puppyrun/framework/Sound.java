package com.mirivo.puppyrun.framework;

/**
 * A short sound, held in memory so that it plays at once.
 */
public interface Sound {

    void play(float volume);
}
