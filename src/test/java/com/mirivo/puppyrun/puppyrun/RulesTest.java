/*
 * Checks the game's rules in two ways: directly on the static fields and methods of Settings, and
 * by playing levels through the Play, LevelTest and MenuTest helpers. Each play test first stores
 * a starting state with MenuTest.save. It then replaces a static level string on PuppyRun before
 * opening that level, so the level is built from the test's own map. Finally it waits on the
 * game's state or the background's position before it reads the results from static fields.
 */
package com.mirivo.puppyrun.puppyrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirivo.puppyrun.GoogleApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules that play and the menus rest on: high scores, saved settings, unlocks, collisions and the
 * slow-down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    @Test
    public void addScoreKeepsTheFiveBestHighestFirst() {
        Settings.highscores = new int[] {50, 40, 30, 20, 10};
        Settings.addScore(35);
        assertArrayEquals(new int[] {50, 40, 35, 30, 20}, Settings.highscores);
        Settings.addScore(60);
        assertArrayEquals(new int[] {60, 50, 40, 35, 30}, Settings.highscores);
        // A score equal to the lowest kept score (30) does not enter, so the array is unchanged.
        Settings.addScore(30);
        assertArrayEquals(new int[] {60, 50, 40, 35, 30}, Settings.highscores);
        // A tie higher up does enter: the new 40 goes next to the old one and pushes out 30.
        Settings.addScore(40);
        assertArrayEquals(new int[] {60, 50, 40, 40, 35}, Settings.highscores);
    }

    @Test
    public void settingsLoadTheirDefaultsAndWhatWasSaved() {
        // With nothing saved yet, load gives five zero scores and an unlock of 1 for each of the
        // four slots.
        Settings.load();
        assertArrayEquals(new int[] {0, 0, 0, 0, 0}, Settings.highscores);
        assertArrayEquals(new int[] {1, 1, 1, 1}, Settings.levellock);
        Settings.highscores = new int[] {9, 8, 7, 6, 5};
        Settings.levellock = new int[] {3, 0, 0, 1};
        Settings.save();
        // The fields are emptied before loading, so the asserts below can pass only on values read
        // back from storage.
        Settings.highscores = new int[5];
        Settings.levellock = new int[4];
        Settings.load();
        assertArrayEquals(new int[] {9, 8, 7, 6, 5}, Settings.highscores);
        assertArrayEquals(new int[] {3, 0, 0, 1}, Settings.levellock);
        // Once the preferences are cleared, load falls back to the defaults again.
        GoogleApp.preferences.edit().clear().commit();
        Settings.load();
        assertArrayEquals(new int[] {1, 1, 1, 1}, Settings.levellock);
    }

    @Test
    public void finishingALevelNeverLowersTheUnlock() {
        MenuTest.save(5, 1, 0, 0);
        try (Play play = new Play()) {
            PuppyRun.level2 = LevelTest.map("", "");
            LevelTest.open(play, 2);
            Play.waitFor(() -> play.state().equals("GameSuccess"));
        }
        // The saved 5 is kept even though the level just finished was 2.
        assertEquals(5, Settings.levellock[0]);
    }

    @Test
    public void tilesPayOnceTakeOneLifeEachAndGiveLives() {
        MenuTest.save(8, 1, 0, 0);
        try (Play play = new Play()) {
            // a life, a spike, a life, water, a falling stone, a flying stone, two bonuses, the end
            String sky = "\n\n\n" + " ".repeat(36) + "e\n\n\n\n";
            PuppyRun.level8 = sky + " ".repeat(60) + "s\n"
                    + "          l           l                     r\n"
                    + "                q           w                     b   a\n"
                    + "8".repeat(80) + "\n";
            LevelTest.open(play, 8);
            Play.waitFor(() -> play.state().equals("GameSuccess"));
            assertEquals(1, GameScreen8.livesleft);
            assertEquals(70, GameScreen8.scoreint);
        }
    }

    @Test
    public void withNoLivesLeftThePuppyDropsThroughTheGround() {
        MenuTest.save(1, 1, 0, 0);
        try (Play play = new Play()) {
            PuppyRun.level1 = "\n".repeat(9) + "        q   q   q\n" + "8".repeat(30) + "\n";
            LevelTest.open(play, 1);
            Play.waitFor(() -> play.state().equals("GameOver"));
            assertEquals(0, GameScreen1.livesleft);
        }
    }

    @Test
    public void aTouchOnTheLeftSlowsTheTilesFor120Updates() {
        MenuTest.save(4, 1, 0, 0);
        try (Play play = new Play()) {
            PuppyRun.level4 = "\n\n\n\n\n\n\n\n\n\n" + "8".repeat(80) + "\n";
            LevelTest.open(play, 4);
            // This waits until scrolling is under way before the first reading.
            Play.waitFor(() -> GameScreen4.getBg1().getBgX() < -10);
            Tile4 tile = (Tile4) GameScreen4.tilearray.get(0);
            int[] before = snapshot(tile);
            play.tap(200, 240);
            // The background moves 1 a frame, so this covers about 200 updates.
            Play.waitFor(() -> GameScreen4.getBg1().getBgX() < before[0] - 200);
            int[] after = snapshot(tile);
            int updates = before[0] - after[0];
            // Tiles move 5 an update normally and 3 while slowed. For example, if 120 of 200
            // updates are slowed, the tile moves 80×5+120×3=760, and (1000−760)/2 gives 120. The
            // range allows for frame timing.
            int slowed = (5 * updates - (before[1] - after[1])) / 2;
            assertTrue("slowed for " + slowed, slowed >= 118 && slowed <= 122);
        }
    }

    /**
     * The background's place, which moves 1 a frame, and the tile's, read within one frame.
     */
    private static int[] snapshot(Tile4 tile) {
        // The background is read before and after the tile. A mismatch means a frame passed
        // between the reads, so the pair is read again.
        while (true) {
            int background = GameScreen4.getBg1().getBgX();
            int x = tile.getTileX();
            if (GameScreen4.getBg1().getBgX() == background) {
                return new int[] {background, x};
            }
        }
    }
}
