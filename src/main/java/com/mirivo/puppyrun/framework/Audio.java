package com.mirivo.puppyrun.framework;

/**
 * Loads music and sounds from the assets.
 */
public interface Audio {

    Music createMusic(String file);

    Sound createSound(String file);
}
