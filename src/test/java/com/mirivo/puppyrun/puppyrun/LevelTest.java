/*
 * Plays levels end to end through Play under Robolectric with native graphics. Tests store the
 * level and setting slots with MenuTest.save or swap in short maps, then open levels by tapping
 * the menu and picker. They wait on the level's state string and, after closing Play, reload
 * Settings to check what was persisted.
 */
package com.mirivo.puppyrun.puppyrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.mirivo.puppyrun.framework.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Play: the eight levels, game over, level done and pause.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelTest {
    /**
     * Level n is tapped at BUTTONS[n - 1], two rows of four, so level 6 is at (325, 320).
     */
    static final int[][] BUTTONS = {{175, 160}, {325, 160}, {475, 160}, {625, 160},
            {175, 320}, {325, 320}, {475, 320}, {625, 320}};

    /**
     * A short level: flat ground 30 cells long, the given cells on rows 8 and 9, the end at
     * column 12.
     */
    static String map(String row8, String row9) {
        // Rows 0 to 6 are empty, row 7 holds 12 spaces then s, and row 10 is the ground that
        // Play.playUntil takes its offset from; split keeps empty rows 8 and 9, so the map still
        // has 11 rows.
        return "\n\n\n\n\n\n\n            s\n" + row8 + "\n" + row9 + "\n" + "8".repeat(30) + "\n";
    }

    /**
     * From the main menu to the running level.
     */
    static void open(Play play, int level) {
        play.tap(400, 150);
        Play.waitFor(() -> play.screen() instanceof LevelScreen);
        play.tap(BUTTONS[level - 1][0], BUTTONS[level - 1][1]);
        // Running comes only when no tutorial is pending, so callers here save both tutorial slots
        // as 0 first.
        Play.waitFor(() -> play.state().equals("Running"));
    }

    @Test
    public void everyLevelCanBePlayedThroughToTheEnd() {
        MenuTest.save(1, 1, 0, 0);
        try (Play play = new Play()) {
            open(play, 1);
            Play.frames(10);
            // The HUD: digit 0 of the number font at (20, 10) and the life image at (320, 10).
            assertTrue(play.shows("numbers.png", 0, 0, 20, 10, 31, 50));
            assertTrue(play.shows("life.png", 0, 0, 320, 10, 165, 55));
            int score = 0;
            for (int level = 1; level <= 7; level++) {
                Screen screen = play.screen();
                assertEquals("GameScreen" + level, screen.getClass().getSimpleName());
                play.playUntil(() -> play.state().equals("GameSuccess"));
                assertTrue(Settings.score > score);
                score = Settings.score;
                assertEquals(3, Settings.livesleft);
                // Finishing level n opens level n + 1, with no life lost and a higher score.
                assertEquals(level + 1, Settings.levellock[0]);
                play.tap(410, 350);
                // Waiting for a new screen object keeps the next pass from checking the finished
                // level.
                Play.waitFor(() -> play.screen() != screen);
            }
            play.playUntil(() -> play.state().equals("GameSuccess"));
            // The test expects level 8 to end with 4 lives, one more than the 3 kept so far.
            assertEquals(4, GameScreen8.livesleft);
            assertTrue(Settings.highscores[0] > score);
        }
        // Reloading after close checks that the unlocked level was stored, not only held in
        // memory.
        Settings.load();
        assertEquals(8, Settings.levellock[0]);
    }

    @Test
    public void fallingEndsTheRunAndItsScoreIsSavedOnce() {
        MenuTest.save(8, 1, 0, 0);
        try (Play play = new Play()) {
            for (int level = 1; level <= 8; level++) {
                Settings.highscores = new int[5];
                open(play, level);
                Screen screen = play.screen();
                // Without taps the puppy never jumps, and every level is expected to reach
                // GameOver.
                Play.waitFor(() -> play.state().equals("GameOver"));
                Play.frames(10);
                assertTrue(play.shows("gameassets.png", 0, 0));
                // Ten frames into GameOver the table holds one 20, so the run's score is entered
                // once.
                assertArrayEquals(new int[] {20, 0, 0, 0, 0}, Settings.highscores);
                if (level == 1) {
                    play.tap(285, 370);
                    Play.waitFor(() -> play.screen() != screen && play.state().equals("Running"));
                    Play.waitFor(() -> play.state().equals("GameOver"));
                }
                play.tap(525, 370);
                Play.waitFor(() -> play.screen() instanceof MainMenuScreen);
            }
        }
        Settings.load();
        assertArrayEquals(new int[] {20, 0, 0, 0, 0}, Settings.highscores);
    }

    @Test
    public void levelDoneUnlocksTheNextAndCarriesLivesAndScore() {
        try (Play play = new Play()) {
            // No taps are made, and with b at column 5 and q at column 10 the run is expected to
            // leave 2 of 3 lives and score 20, both carried into level 2.
            PuppyRun.level1 = map("", "     b    q");
            PuppyRun.level2 = map("", "");
            for (int round = 0; round < 2; round++) {
                play.tap(400, 150);
                Play.waitFor(() -> play.screen() instanceof LevelScreen);
                play.tap(175, 160);
                // Tutorial1 shows before level 1 only on the first round.
                if (round == 0) {
                    Play.waitFor(() -> play.screen() instanceof Tutorial1);
                    play.tap(400, 240);
                }
                Play.waitFor(() -> play.state().equals("GameSuccess"));
                Play.frames(10);
                assertTrue(play.shows("gameassets.png", 800, 0));
                play.tap(410, 350);
                Play.waitFor(() -> play.screen() instanceof GameScreen2);
                assertEquals(2, GameScreen2.livesleft);
                assertEquals(20, GameScreen2.scoreint);
                Play.waitFor(() -> play.state().equals("Running"));
                // Back pauses and (480, 330) is the pause menu's main menu button.
                play.back();
                play.tap(480, 330);
                Play.waitFor(() -> play.screen() instanceof MainMenuScreen);
            }
        }
        Settings.load();
        assertEquals(2, Settings.levellock[0]);
        MenuTest.save(8, 1, 0, 0);
        try (Play play = new Play()) {
            PuppyRun.level8 = map("", "     b");
            open(play, 8);
            Play.waitFor(() -> play.state().equals("GameSuccess"));
            Play.frames(10);
            assertTrue(play.shows("gameassets.png", 800, 480));
            play.tap(410, 390);
            Play.waitFor(() -> play.screen() instanceof MainMenuScreen);
        }
        Settings.load();
        assertEquals(20, Settings.highscores[0]);
    }

    @Test
    public void pauseResumeRestartAndMenu() {
        MenuTest.save(1, 1, 0, 0);
        try (Play play = new Play()) {
            open(play, 1);
            play.back();
            Play.waitFor(() -> play.state().equals("Paused"));
            Play.frames(10);
            assertTrue(play.shows("gameassets.png", 0, 480));
            play.back();
            Play.waitFor(() -> play.state().equals("Running"));
            play.back();
            play.tap(395, 240);
            Play.waitFor(() -> play.state().equals("Running"));
            Screen screen = play.screen();
            play.controller.pause();
            assertEquals("Paused", play.state());
            play.controller.resume();
            // The test relies on the level staying paused after the activity resumes, as (295,
            // 335) is the pause menu's restart button.
            play.tap(295, 335);
            Play.waitFor(() -> play.screen() != screen && play.state().equals("Running"));
            assertNotSame(screen, play.screen());
            play.back();
            play.tap(485, 335);
            Play.waitFor(() -> play.screen() instanceof MainMenuScreen);
        }
    }
}
