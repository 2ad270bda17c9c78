/*
 * Checks the menus under Robolectric through Play: startup assets, maps and music, the main menu's
 * buttons, the level picker's locks, the one-time tutorials, the back key outside play and leaving
 * the app. Settings written by save or by taps are reloaded after Play closes, or read by a second
 * Play, to check that they persist.
 */
package com.mirivo.puppyrun.puppyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

/**
 * The menus: the start, the main menu's buttons, the level picker, the tutorials,
 * the back key outside play and leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    /**
     * Replaces and stores the slots; as the tests use them, slot 0 is the highest open level, slot
     * 1 is 1 for music on, and slots 2 and 3 are 1 while the tutorials before levels 1 and 4 are
     * still to show.
     */
    static void save(int... levellock) {
        Settings.levellock = levellock;
        Settings.save();
    }

    @Test
    public void startLoadsEverythingAndShowsTheMenuWithMusic() {
        try (Play play = new Play()) {
            for (Object asset : new Object[] {Assets.puppy1, Assets.puppy2, Assets.puppy3, Assets.puppy4,
                    Assets.tiles, Assets.house, Assets.gameassets, Assets.numbers, Assets.life,
                    Assets.mainmenu, Assets.hangingstone, Assets.firingstone, Assets.background,
                    Assets.level, Assets.sound, Assets.tutorial, Assets.button, Assets.bonus,
                    Assets.lifemiss}) {
                assertNotNull(asset);
            }
            for (String level : new String[] {PuppyRun.level1, PuppyRun.level2, PuppyRun.level3,
                    PuppyRun.level4, PuppyRun.level5, PuppyRun.level6, PuppyRun.level7, PuppyRun.level8}) {
                // Every map must hold an s, the end cell.
                assertTrue(level.contains("s"));
            }
            // The top 800x380 of the main menu image.
            assertTrue(play.shows("mainmenu.png", 0, 0, 0, 0, 800, 380));
            assertTrue(Play.musicPlaying());
        }
    }

    @Test
    public void playOpensTheLevelPicker() {
        try (Play play = new Play()) {
            play.tap(400, 150);
            Play.waitFor(() -> play.screen() instanceof LevelScreen);
            Play.frames(5);
            assertTrue(play.shows("level.png", 0, 0, 125, 110, 100, 100));
        }
    }

    @Test
    public void highScoresShowsTheThreeBestInTheNumberFont() {
        Settings.highscores = new int[] {305, 120, 47, 9, 0};
        Settings.save();
        try (Play play = new Play()) {
            play.tap(400, 300);
            Play.waitFor(() -> play.screen() instanceof HighScoresScreen);
            Play.frames(5);
            String[] lines = {"305", "120", "47"};
            for (int line = 0; line < 3; line++) {
                for (int i = 0; i < lines[line].length(); i++) {
                    // Digit d sits at x = 31 * d in the number font, and line n's i-th digit is
                    // drawn at (351 + 31i, 130 + 80n); the 7 of 47 comes from x 217 and lands at
                    // (382, 290).
                    int digit = lines[line].charAt(i) - '0';
                    assertTrue(play.shows("numbers.png", digit * 31, 0, 351 + 31 * i, 130 + 80 * line, 31, 50));
                }
            }
            // the fourth best is not shown: the background is where its first digit would be
            assertFalse(play.shows("numbers.png", 9 * 31, 0, 351, 370, 31, 50));
        }
    }

    @Test
    public void aboutStartsTheAboutScreenWithTheName() {
        try (Play play = new Play()) {
            play.tap(700, 60);
            // Robolectric records the started activity without running it, so the test builds
            // About from the recorded intent.
            Play.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(About.class.getName(), started.getComponent().getClassName());
            About about = Robolectric.buildActivity(About.class, started).setup().get();
            // The name is the first child of the About content view.
            TextView name = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(name.isShown());
            assertEquals("Puppy Run", name.getText().toString());
        }
    }

    @Test
    public void soundTurnsTheMusicOffAndOnAndTheChoiceHolds() {
        try (Play play = new Play()) {
            play.tap(730, 420);
            // Tapping the sound button clears slot 1 and stops the music; the off icon is at x 100
            // in sound.png.
            Play.waitFor(() -> Settings.levellock[1] == 0);
            Play.frames(5);
            assertFalse(Play.musicPlaying());
            assertTrue(play.shows("sound.png", 100, 0, 680, 380, 100, 80));
        }
        // A second Play stands for a new launch: it must start silent with the off icon, and a tap
        // turns the music back on.
        try (Play play = new Play()) {
            assertEquals(0, Settings.levellock[1]);
            assertFalse(Play.musicPlaying());
            assertTrue(play.shows("sound.png", 100, 0, 680, 380, 100, 80));
            play.tap(730, 420);
            Play.waitFor(Play::musicPlaying);
            Play.frames(5);
            assertTrue(play.shows("sound.png", 0, 0, 680, 380, 100, 80));
        }
        Settings.load();
        assertEquals(1, Settings.levellock[1]);
    }

    @Test
    public void levelPickerOpensOnlyOpenLevels() {
        save(2, 1, 0, 0);
        try (Play play = new Play()) {
            play.tap(400, 150);
            Play.waitFor(() -> play.screen() instanceof LevelScreen);
            Play.frames(5);
            // With slot 0 at 2, level 2 shows its open button from (100, 0) and level 3 its locked
            // one from (400, 100).
            assertTrue(play.shows("level.png", 100, 0, 275, 110, 100, 100));
            assertTrue(play.shows("level.png", 400, 100, 425, 110, 100, 100));
            // Tapping locked level 3 leaves the picker up, while level 2 opens.
            play.tap(475, 160);
            Play.frames(10);
            assertTrue(play.screen() instanceof LevelScreen);
            play.tap(325, 160);
            Play.waitFor(() -> play.screen() instanceof GameScreen2);
        }
    }

    @Test
    public void tutorialsShowOnceBeforeLevelsOneAndFour() {
        // Levels 1 to 4 open, music on and both tutorials still to show.
        save(4, 1, 1, 1);
        try (Play play = new Play()) {
            play.tap(400, 150);
            Play.waitFor(() -> play.screen() instanceof LevelScreen);
            play.tap(175, 160);
            Play.waitFor(() -> play.screen() instanceof Tutorial1);
            Play.frames(5);
            assertTrue(play.shows("tutorial.png", 0, 0));
            // A tap on the tutorial starts the level.
            play.tap(400, 240);
            Play.waitFor(() -> play.state().equals("Running"));
            play.back();
            play.tap(480, 330);
            Play.waitFor(() -> play.screen() instanceof MainMenuScreen);
            play.tap(400, 150);
            Play.waitFor(() -> play.screen() instanceof LevelScreen);
            play.tap(625, 160);
            Play.waitFor(() -> play.screen() instanceof Tutorial2);
            Play.frames(5);
            assertTrue(play.shows("tutorial.png", 0, 480));
            // Leaving Tutorial2 with back still marks it shown, so the next tap on level 4 opens
            // the level itself.
            play.back();
            Play.waitFor(() -> play.screen() instanceof LevelScreen);
            play.tap(625, 160);
            Play.waitFor(() -> play.screen() instanceof GameScreen4);
        }
        // Both tutorial slots are stored as 0.
        Settings.load();
        assertEquals(0, Settings.levellock[2]);
        assertEquals(0, Settings.levellock[3]);
    }

    @Test
    public void backOutsidePlay() {
        try (Play play = new Play()) {
            play.tap(400, 150);
            Play.waitFor(() -> play.screen() instanceof LevelScreen);
            // Back returns to the main menu from the picker and the high scores, and from
            // Tutorial1 to the picker.
            play.back();
            Play.waitFor(() -> play.screen() instanceof MainMenuScreen);
            play.tap(400, 300);
            Play.waitFor(() -> play.screen() instanceof HighScoresScreen);
            play.back();
            Play.waitFor(() -> play.screen() instanceof MainMenuScreen);
            play.tap(400, 150);
            Play.waitFor(() -> play.screen() instanceof LevelScreen);
            play.tap(175, 160);
            Play.waitFor(() -> play.screen() instanceof Tutorial1);
            play.back();
            Play.waitFor(() -> play.screen() instanceof LevelScreen);
            play.back();
            Play.waitFor(() -> play.screen() instanceof MainMenuScreen);
            // Back on the main menu ends the process.
            play.back();
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    @Test
    public void menuMusicPausesAndResumesWithTheApp() {
        try (Play play = new Play()) {
            assertTrue(Play.musicPlaying());
            // Pausing the activity stops the menu music and keeps the main menu; resuming starts
            // the music again.
            play.controller.pause();
            assertFalse(Play.musicPlaying());
            assertSame(MainMenuScreen.class, play.screen().getClass());
            play.controller.resume();
            assertTrue(Play.musicPlaying());
        }
    }
}
