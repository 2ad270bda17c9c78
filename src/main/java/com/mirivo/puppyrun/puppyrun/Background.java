package com.mirivo.puppyrun.puppyrun;

/**
 * One of a level's two 800-wide backgrounds. They start 800 apart and move by their speed on each
 * update; one that has left the screen on the left goes on behind the other, so the two cover the
 * screen without end.
 */
public class Background {
    private int bgX, bgY, speedX;

    public Background(int x, int y) {
        bgX = x;
        bgY = y;
    }

    public void update() {
        bgX += speedX;
        if (bgX <= -800) {
            bgX += 1600;
        }
    }

    public int getBgX() {
        return bgX;
    }

    public int getBgY() {
        return bgY;
    }

    public int getSpeedX() {
        return speedX;
    }

    public void setSpeedX(int speedX) {
        this.speedX = speedX;
    }
}
