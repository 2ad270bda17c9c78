package com.mirivo.puppyrun.framework;

/**
 * What a screen reaches of the running game: its drawing, touches, sound and the current screen.
 */
public interface Game {

    Graphics getGraphics();

    Input getInput();

    Audio getAudio();

    void setScreen(Screen screen);

    Screen getCurrentScreen();

    Screen getInitScreen();
}
