package com.mirivo.puppyrun.puppyrun;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.mirivo.puppyrun.framework.Screen;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * A player for the tests: starts the game as StartGame does, taps its view, presses back, looks
 * at what it shows, and can play a level by jumping and slowing down at the right times.
 */
class Play implements AutoCloseable {
    final ActivityController<PuppyRun> controller;
    final PuppyRun game;

    Play() {
        // a new process: the game's static state as it is when the classes are first loaded
        Settings.livesleft = 3;
        Settings.score = 0;
        GameScreen1.livesleft = 3;
        GameScreen1.scoreint = 0;
        GameScreen1.success = GameScreen2.success = GameScreen3.success = GameScreen4.success = 0;
        GameScreen5.success = GameScreen6.success = GameScreen7.success = GameScreen8.success = 0;
        controller = StartGame.launch();
        game = controller.get();
        waitFor(() -> screen() instanceof MainMenuScreen);
    }

    Screen screen() {
        return game.getCurrentScreen();
    }

    /**
     * The state of the level being played: Running, Paused, GameOver or GameSuccess.
     */
    String state() {
        Screen screen = screen();
        try {
            return String.valueOf(screen.getClass().getDeclaredField("state").get(screen));
        } catch (ReflectiveOperationException e) {
            return screen.getClass().getSimpleName();
        }
    }

    static boolean musicPlaying() {
        try {
            Field player = Assets.menutheme.getClass().getDeclaredField("mediaPlayer");
            player.setAccessible(true);
            return ((MediaPlayer) player.get(Assets.menutheme)).isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    void tap(int x, int y) {
        StartGame.tap(game, x, y);
    }

    void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Waits up to 20 s of play for the condition.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            sleep(2);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets the game run for about that many frames.
     */
    static void frames(int count) {
        sleep(count * 1000L / 60);
    }

    /**
     * Whether the game's frame shows the asset's 800x480 part at srcX, srcY in the box x, y, w, h
     * of the frame, sampled every 8 px, allowing for RGB565 and its dithering.
     */
    boolean shows(String asset, int srcX, int srcY, int x, int y, int w, int h) {
        Bitmap frame = StartGame.picture(game);
        Bitmap image = load(asset);
        for (int j = y; j < y + h; j += 8) {
            for (int i = x; i < x + w; i += 8) {
                int a = frame.getPixel(i, j), b = image.getPixel(srcX + i - x, srcY + j - y);
                for (int shift = 0; shift < 24; shift += 8) {
                    if (Math.abs((a >> shift & 255) - (b >> shift & 255)) > 16) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    boolean shows(String asset, int srcX, int srcY) {
        return shows(asset, srcX, srcY, 0, 0, 800, 480);
    }

    static Bitmap load(String asset) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Plays the current level as a player who knows it: jumps over each gap and hazard, slows
     * down for each falling stone, until the condition holds.
     */
    void playUntil(BooleanSupplier done) {
        Set<Object> handled = new HashSet<>();
        long end = System.currentTimeMillis() + 40_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            if (!screen().getClass().getSimpleName().startsWith("GameScreen")) {
                sleep(2);
                continue;
            }
            List<Object> tiles = tiles();
            String[] rows = rows();
            int first = 0;
            int count = 0;
            for (int r = 0; r < rows.length; r++) {
                first += r < 10 ? rows[r].length() : 0;
                count += rows[r].length();
            }
            // the screen may have changed between the two looks
            if (rows.length < 11 || tiles.size() != count) {
                sleep(2);
                continue;
            }
            // every tile but a flying stone moves with the ground tile at column 0 of row 10
            int offset = tileX(tiles.get(first));
            int index = 0;
            for (int r = 0; r < rows.length; r++) {
                for (int c = 0; c < rows[r].length(); c++, index++) {
                    char type = rows[r].charAt(c);
                    int x = c * 40 + offset;
                    int trigger;
                    if (r == 10 && isGround(type) && c + 1 < rows[10].length() && !isGround(rows[10].charAt(c + 1))) {
                        x += 40;
                        trigger = 255;
                    } else if (type == 'q') {
                        trigger = 345;
                    } else if (type == 'w') {
                        trigger = 300;
                    } else if (type == 'r') {
                        x = tileX(tiles.get(index));
                        trigger = 470;
                    } else if (type == 'e') {
                        trigger = 560;
                    } else {
                        continue;
                    }
                    Object tile = tiles.get(index);
                    if (x <= trigger && handled.add(tile)) {
                        tap(type == 'e' ? 200 : 600, 240);
                    }
                }
            }
            sleep(2);
        }
    }

    private static boolean isGround(char type) {
        return type == '8' || type == '9';
    }

    /**
     * The rows of the current level's map, as its GameScreen reads them.
     */
    private String[] rows() {
        String level;
        try {
            level = (String) PuppyRun.class.getField("level" + screen().getClass().getSimpleName().substring(10)).get(null);
        } catch (ReflectiveOperationException | StringIndexOutOfBoundsException e) {
            // no longer a level
            return new String[0];
        }
        List<String> rows = new ArrayList<>();
        for (String line : level.split("\n")) {
            if (!line.startsWith("!")) {
                rows.add(line);
            }
        }
        return rows.toArray(new String[0]);
    }

    @SuppressWarnings("unchecked")
    private List<Object> tiles() {
        try {
            return new ArrayList<>((List<Object>) screen().getClass().getField("tilearray").get(null));
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }

    private static int tileX(Object tile) {
        try {
            Method getTileX = tile.getClass().getMethod("getTileX");
            return (Integer) getTileX.invoke(tile);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        controller.pause().stop().destroy();
    }
}
