/*
 * Runs level seven of the puppy runner. The constructor builds two scrolling backgrounds, the
 * puppy, a four-frame run animation and a tile list parsed from the level text. The framework then
 * calls update and paint each frame, and both dispatch on a five-value state. Backgrounds, puppy,
 * tiles and counters are static, so they outlive this instance and are reached through the static
 * getters. nullify must reset them before another screen is set. Score, lives and unlocked level
 * pass between screens through Settings.
 */
package com.mirivo.puppyrun.puppyrun;

import com.mirivo.puppyrun.framework.Game;
import com.mirivo.puppyrun.framework.Graphics;
import com.mirivo.puppyrun.framework.Image;
import com.mirivo.puppyrun.framework.Input;
import com.mirivo.puppyrun.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class GameScreen7 extends Screen {
    enum GameState {
        Ready,
        Running,
        Paused,
        GameOver,
        GameSuccess
    }

    /**
     * Starts in Ready, which updateReady turns into Running on the first update without waiting
     * for input.
     */
    GameState state = GameState.Ready;

    /**
     * Holds Tile7 objects in map order. The constructor replaces it and nullify clears it, so
     * tiles from an earlier screen are not kept.
     */
    public static ArrayList tilearray = new ArrayList();

    private static Background bg1, bg2;
    private static Puppy7 puppy;

    private Image background, tiles, currentSprite;
    private Animation puppyrun;

    public static int scoreint;
    /**
     * This class only reads livesleft and resets it in nullify. Reaching 0 starts the
     * stop-and-jump ending in updateRunning.
     */
    static int livesleft;
    /**
     * A value of 1 triggers the success branch. The constructor does not reset it, so only nullify
     * clears it between screens.
     */
    static int success;

    String score = "0";

    /**
     * gameovertouch makes the game-over buttons react only after a touch down seen in GameOver
     * state. slowcounter is 0 when slow motion is off and otherwise counts updates from 1 to 120.
     */
    private int gameovertouch = 0, slowcounter=0;

    public GameScreen7(Game game) {
        super(game);

        if (Settings.levellock[1] == 1) {
            Assets.menutheme.pause();
        }

        // Placed side by side at x 0 and 800, so the pair spans 1600 pixels.
        bg1 = new Background(0, 0);
        bg2 = new Background(800, 0);

        puppy = new Puppy7();

        // Carries score and lives over from the previous screen.
        scoreint = Settings.score;
        livesleft = Settings.livesleft;

        background = Assets.background;
        tiles = Assets.tiles;

        currentSprite = Assets.puppy2;

        puppyrun = new Animation();
        puppyrun.addFrame(Assets.puppy1, 45);
        puppyrun.addFrame(Assets.puppy2, 45);
        puppyrun.addFrame(Assets.puppy3, 45);
        puppyrun.addFrame(Assets.puppy4, 45);

        tilearray = new ArrayList();

        loadMap();
    }

    /**
     * Works in two passes: it keeps each line not starting with '!' and tracks the longest, then
     * makes one Tile7 per character at column i, row j. For lines "ab" and "cde", width is 3 and
     * five tiles are made; nothing is made past a short line's end.
     */
    private void loadMap() {
        ArrayList lines = new ArrayList();
        int width = 0;
        int height = 0;

        Scanner scanner = new Scanner(PuppyRun.level7);

        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line == null) {
                break;
            }

            if (!line.startsWith("!")) {
                lines.add(line);
                width = Math.max(width, line.length());
            }
        }
        height = lines.size();

        for (int j = 0; j < height; j++) {
            String line = (String) lines.get(j);

            for (int i = 0; i < width; i++) {
                if (i < line.length()) {
                    char ch = line.charAt(i);

                    Tile7 t = new Tile7(i, j, ch);

                    tilearray.add(t);
                }
            }
        }
    }

    /**
     * Uses separate ifs rather than else-ifs, so a state set by one handler runs its own handler
     * in the same frame. For example, Running switching to GameOver runs updateGameOver with the
     * same touch events.
     */
    @Override
    public void update(float deltaTime) {
        List touchEvents = game.getInput().getTouchEvents();

        if (state == GameState.Ready)
            updateReady(touchEvents);
        if (state == GameState.Running)
            updateRunning(touchEvents, deltaTime);
        if (state == GameState.Paused)
            updatePaused(touchEvents);
        if (state == GameState.GameOver)
            updateGameOver(touchEvents);
        if (state == GameState.GameSuccess)
            updateGameSuccess(touchEvents);
    }

    private void updateReady(List touchEvents) {
        state = GameState.Running;
    }

    private void updateRunning(List touchEvents, float deltaTime) {
        score = "" + scoreint;
        animate();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = (Input.TouchEvent) touchEvents.get(i);
            // A touch at exactly x 400 does neither. A left-half tap while slow motion is active
            // resets slowcounter to 1, restarting the count.
            if (event.type == 0) {      //touch down
                if (event.x > 400) {
                    puppy.jump();
                }
                if (event.x<400){
                    // Tile7.slow is shared by every tile.
                    Tile7.slow = -2;
                    slowcounter = 1;        //start slow motion
                }
            }
        }

        puppy.update();
        updateTiles();

        if (puppy.isJumped()) {
            currentSprite = Assets.puppy2;
        } else {
            currentSprite = puppyrun.getImage();
        }

        // Falling below y 490 ends the run, and the score is saved before the state changes.
        if (puppy.getCenterY() > 490) {
            Settings.addScore(scoreint);
            Settings.save();
            state = GameState.GameOver;
        }
        // The state stays Running here, and jump is called every frame. Only the fall check above
        // moves the game to GameOver.
        if (livesleft == 0) {       //game over animation - background not moving
            puppy.setSpeedX(0);
            bg1.setSpeedX(0);
            bg2.setSpeedX(0);
            puppy.jump();
        } else if (success == 1) {       //game success
            Settings.livesleft = livesleft;
            Settings.score = scoreint;

            if (Settings.levellock[0] == 7) {    //if highest level achieved, save next level to be unlocked
                Settings.levellock[0] = 8;
                Settings.save();
            }
            state = GameState.GameSuccess;
        }

        // On the tapping frame the counter already becomes 2. It then rises each update until 120,
        // and the next update clears Tile7.slow.
        if(slowcounter>0){      //slow motion lasts 120 updates
            if(slowcounter<120){
                slowcounter++;
            }else{
                Tile7.slow = 0;
                slowcounter = 0;
            }
        }

        bg1.update();
        bg2.update();
    }

    /**
     * Updates every tile, including off-screen ones; only painting skips them.
     */
    private void updateTiles() {
        for (int i = 0; i < tilearray.size(); i++) {
            Tile7 t = (Tile7) tilearray.get(i);
            t.update();
        }
    }

    /**
     * Reacts only to touch up. The boxes do not overlap: resume, then menu and restart side by
     * side lower down. The return after setScreen stops further events from running on a nullified
     * screen.
     */
    private void updatePaused(List touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = (Input.TouchEvent) touchEvents.get(i);

            if (event.type == 1) {      //touch up
                if (inBounds(event, 280, 200, 230, 80)) {       //resume button
                    Assets.button.play(10);
                    state = GameState.Running;
                } else if (inBounds(event, 400, 290, 170, 90)) {        //back to main menu button
                    Assets.button.play(10);

                    Settings.livesleft = 3;
                    Settings.score = 0;

                    nullify();

                    game.setScreen(new MainMenuScreen(game));
                    return;
                } else if (inBounds(event, 210, 290, 170, 90)) {        //restart button
                    Assets.button.play(10);

                    Settings.livesleft = 3;
                    Settings.score = 0;

                    nullify();

                    game.setScreen(new GameScreen7(game));
                    return;
                }
            }
        }
    }

    private void updateGameOver(List touchEvents) {
        int len = touchEvents.size();

        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = (Input.TouchEvent) touchEvents.get(i);

            if (event.type == 0) {      //touch down
                if (event.x > 0) {
                    gameovertouch = 1;
                }
            }

            // Both buttons reset Settings lives to 3 and score to 0, so a new run starts fresh.
            if (event.type == 1) {      //touch up
                if (inBounds(event, 200, 330, 170, 80) && gameovertouch == 1) {   //restart button
                    Assets.button.play(10);
                    nullify();

                    Settings.livesleft = 3;
                    Settings.score = 0;

                    game.setScreen(new GameScreen7(game));
                    return;
                } else if (inBounds(event, 440, 330, 170, 80) && gameovertouch == 1) {  //main menu button
                    Assets.button.play(10);
                    Settings.livesleft = 3;
                    Settings.score = 0;

                    nullify();

                    game.setScreen(new MainMenuScreen(game));
                    return;
                }
            }
        }
    }

    /**
     * Unlike the other exits, it leaves Settings lives and score alone, because the success branch
     * already stored them for GameScreen8.
     */
    private void updateGameSuccess(List touchEvents) {
        int len = touchEvents.size();

        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = (Input.TouchEvent) touchEvents.get(i);

            if (event.type == 1) {      //touch up
                if (inBounds(event, 330, 310, 160, 80)) {   //next-level button
                    Assets.button.play(10);
                    nullify();

                    game.setScreen(new GameScreen8(game));
                    return;
                }
            }
        }
    }

    /**
     * Without resetting success, a new GameScreen7 would hit the success branch on its first
     * Running frame, because the constructor never sets success. System.gc is only a request to
     * the JVM.
     */
    private void nullify() {
        bg1 = null;
        bg2 = null;
        puppy = null;

        tilearray.clear();

        currentSprite = null;

        livesleft = 3;
        success = 0;
        scoreint = 0;
        gameovertouch = 0;
        slowcounter = 0;

        System.gc();
    }

    /**
     * Strict comparisons and the minus one shrink the box. With x 280 and width 230, only x values
     * from 281 to 508 match.
     */
    private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    private void animate() {
        puppyrun.update(15);
    }

    /**
     * Draws backgrounds, score, tiles, puppy, then the state overlay, so the overlay ends up on
     * top.
     */
    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawImage(background, bg1.getBgX(), bg1.getBgY());
        g.drawImage(background, bg2.getBgX(), bg2.getBgY());

        drawText(g, score, 20, 10);

        paintTiles(g);

        g.drawImage(currentSprite, puppy.getCenterX(), puppy.getCenterY());

        if (state == GameState.Ready)
            drawReadyUI();
        if (state == GameState.Running)
            drawRunningUI();
        if (state == GameState.Paused)
            drawPausedUI();
        if (state == GameState.GameOver)
            drawGameOverUI();
        if (state == GameState.GameSuccess)
            drawGameSuccessUI();
    }

    /**
     * Draws only tiles with x strictly between -40 and 800. Most types are 40x40 cells of the tile
     * sheet; 'w' takes 80x80, and 'd' and 'e' take the upper and lower parts of the hanging stone
     * image. Characters not listed, such as spaces, draw nothing.
     */
    private void paintTiles(Graphics g) {
        for (int i = 0; i < tilearray.size(); i++) {
            Tile7 t = (Tile7) tilearray.get(i);

            if (t.getTileX() > -40 && t.getTileX() < 800) {     //draw only visible tiles
                if (t.type == '8')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 40, 0, 40, 40);
                else if (t.type == '5')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 80, 0, 40, 40);
                else if (t.type == '4')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 80, 40, 40, 40);
                else if (t.type == '6')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 40, 40, 40, 40);
                else if (t.type == 'q')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 200, 0, 40, 40);
                else if (t.type == 'h')
                    g.drawImage(Assets.house, t.getTileX(), t.getTileY());
                else if (t.type == '1')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 160, 0, 40, 40);
                else if (t.type == '2')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 160, 40, 40, 40);
                else if (t.type == '3')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 120, 0, 40, 40);
                else if (t.type == 'b')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 200, 40, 40, 40);
                else if (t.type == '9')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 0, 40, 40, 40);
                else if (t.type == 'w') {
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 240, 0, 80, 80);
                }else if (t.type == 'd') {
                    g.drawImage(Assets.hangingstone, t.getTileX(), t.getTileY(), 0, 0, 37, 120);
                }else if (t.type == 'e'){
                    g.drawImage(Assets.hangingstone, t.getTileX(), t.getTileY(), 0, 120, 37, 70);
                }else if(t.type == 'r'){
                    g.drawImage(Assets.firingstone, t.getTileX(), t.getTileY());
                }
            }
        }
    }

    private void drawReadyUI() {

    }

    /**
     * Draws the full 165-pixel lower row of the life image, then covers it with the top row
     * clipped to 55 pixels per life. Two lives show 110 pixels; zero lives show none.
     */
    private void drawRunningUI() {
        Graphics g = game.getGraphics();

        g.drawImage(Assets.life, 320, 10, 0, 55, 165, 55);
        g.drawImage(Assets.life, 320, 10, 0, 0, 55 * livesleft, 55);
    }

    /**
     * Each overlay is a translucent black fill with alpha 100, plus one 800x480 region of
     * gameassets. Paused uses (0,480), game over uses (0,0) and success uses (800,0).
     */
    private void drawPausedUI() {
        Graphics g = game.getGraphics();

        g.drawARGB(100, 0, 0, 0);
        g.drawImage(Assets.gameassets, 0, 0, 0, 480, 800, 480);
    }

    private void drawGameOverUI() {
        Graphics g = game.getGraphics();

        g.drawARGB(100, 0, 0, 0);
        g.drawImage(Assets.gameassets, 0, 0, 0, 0, 800, 480);
    }

    private void drawGameSuccessUI() {
        Graphics g = game.getGraphics();

        g.drawARGB(100, 0, 0, 0);
        g.drawImage(Assets.gameassets, 0, 0, 800, 0, 800, 480);
    }

    /**
     * Digits sit 31 pixels apart in the numbers strip, so digit d starts at d*31. A '.' is the
     * 10-pixel cell at 310, and a space advances 31. Drawing "12" at x 20 draws source 31 at 20,
     * then source 62 at 51.
     */
    public void drawText(Graphics g, String line, int x, int y) {
        int len = line.length();
        for (int i = 0; i < len; i++) {
            int ch = line.charAt(i);

            if (ch == ' ') {
                x += 31;
                continue;
            }

            int srcX = 0;
            int srcWidth = 0;
            if (ch == '.') {
                srcX = 310;
                srcWidth = 10;
            } else {
                srcX = (ch - '0') * 31;
                srcWidth = 31;
            }

            g.drawImage(Assets.numbers, x, y, srcX, 0, srcWidth, 50);
            x += srcWidth;
        }
    }

    /**
     * These return null after nullify until a new screen sets the fields again.
     */
    public static Background getBg1() {
        return bg1;
    }

    public static Background getBg2() {
        return bg2;
    }

    public static Puppy7 getPuppy() {
        return puppy;
    }

    /**
     * Only a running game becomes Paused; other states are left as they are.
     */
    @Override
    public void pause() {
        if (state == GameState.Running)
            state = GameState.Paused;
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Toggles between Running and Paused; every other state ignores the back button.
     */
    @Override
    public void backButton() {
        if (state == GameState.Running)
            state = GameState.Paused;
        else if (state == GameState.Paused)
            state = GameState.Running;
    }
}
