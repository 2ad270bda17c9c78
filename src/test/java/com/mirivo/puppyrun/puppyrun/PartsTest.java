/*
 * Unit tests for Background and Animation without the game running: two backgrounds scrolled side
 * by side, and an animation's frame timing.
 */
package com.mirivo.puppyrun.puppyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mirivo.puppyrun.framework.Image;

import org.junit.Test;

/**
 * The scrolling backgrounds and the run cycle.
 */
public class PartsTest {

    @Test
    public void theTwoBackgroundsWrapAndAlwaysCoverTheScreen() {
        Background first = new Background(0, 0);
        Background second = new Background(800, 0);
        first.setSpeedX(-1);
        second.setSpeedX(-1);
        // The expected ends match a wrap of 1600 per background: after 2000 updates at -1 the
        // first is at 0 - 2000 + 1600 = -400 and the second at 800 - 2000 + 1600 = 400.
        for (int update = 1; update <= 2000; update++) {
            first.update();
            second.update();
            int left = Math.min(first.getBgX(), second.getBgX());
            assertTrue(left <= 0 && left > -800);
            assertEquals(800, Math.abs(first.getBgX() - second.getBgX()));
        }
        assertEquals(-400, first.getBgX());
        assertEquals(400, second.getBgX());
    }

    @Test
    public void theAnimationShowsEachFrameForItsDurationAndCycles() {
        Image one = new Image() { };
        Image two = new Image() { };
        Animation animation = new Animation();
        // Frames of 45 and 30 make a 75 cycle: at 74 it still shows two, at 75 it wraps to one,
        // and 3 * 75 + 50 more lands 50 into a cycle, on two.
        animation.addFrame(one, 45);
        animation.addFrame(two, 30);
        assertSame(one, animation.getImage());
        animation.update(30);
        assertSame(one, animation.getImage());
        animation.update(15);
        assertSame(two, animation.getImage());
        animation.update(29);
        assertSame(two, animation.getImage());
        animation.update(1);
        assertSame(one, animation.getImage());
        animation.update(75 * 3 + 50);
        assertSame(two, animation.getImage());
    }
}
