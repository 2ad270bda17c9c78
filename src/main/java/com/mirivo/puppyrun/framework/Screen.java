package com.mirivo.puppyrun.framework;

/**
 * One screen of the game. The game loop calls update and then paint on the current screen, over
 * and over; the activity hands on pause, resume and the back button.
 */
public abstract class Screen {
    protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void paint(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void backButton();
}
