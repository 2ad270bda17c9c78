/*
 * Runs one playable level: the constructor turns a character grid from the level text into Tile6
 * objects, and update and paint then drive a state machine of Ready, Running, Paused, GameOver and
 * GameSuccess off touch events. Backgrounds, the puppy, the tile list, lives, score and the
 * success flag are static, so other classes can read or change them through the fields and
 * getters. nullify clears that shared state and must run before the next screen is built, because
 * a new GameScreen6 writes the same statics.
 */
package com.mirivo.puppyrun.puppyrun;

import com.mirivo.puppyrun.framework.Game;
import com.mirivo.puppyrun.framework.Graphics;
import com.mirivo.puppyrun.framework.Image;
import com.mirivo.puppyrun.framework.Input.TouchEvent;
import com.mirivo.puppyrun.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class GameScreen6 extends Screen {
    enum GameState {
        Ready, Running, Paused, GameOver, GameSuccess
    }

    // start of declarations

    GameState state = GameState.Ready;

    private static Background bg1, bg2;
    private static Puppy6 puppy;

    /**
     * currentSprite is whichever puppy image paint draws this frame: a fixed jump frame while
     * airborne, otherwise the current run animation frame.
     */
    private Image tiles, background, currentSprite;
    private Animation puppyrun;
    /**
     * Static and shared with every GameScreen6, so the constructor replaces it and nullify clears
     * it; otherwise tiles from an earlier run would stay in the level.
     */
    public static ArrayList tilearray = new ArrayList();

    String score = "0";
    static int livesleft;
    public static int scoreint ;
	/**
	 * Only reset to 0 in this class; updateRunning finishes the level on the frame it reads 1.
	 */
	static int success;

    private int gameovertouch = 0;
	private int slowcounter = 0;

    // end of declarations

    public GameScreen6(Game game) {
        super(game);
			// The menu music is paused only when the second lock slot equals 1.
			if (Settings.levellock[1] == 1) {
				Assets.menutheme.pause();
			}
        bg1 = new Background(0, 0);
        bg2 = new Background(800, 0);
        puppy = new Puppy6();
        // Score and lives carry over from Settings, which the previous level or a reset to 3 lives
        // and 0 score filled in.
        scoreint = Settings.score;
        livesleft = Settings.livesleft;

        tiles = Assets.tiles;
        background = Assets.background;
        currentSprite = Assets.puppy2;
        puppyrun = new Animation();
        puppyrun.addFrame(Assets.puppy1, 45);
        puppyrun.addFrame(Assets.puppy2, 45);
        puppyrun.addFrame(Assets.puppy3, 45);
        puppyrun.addFrame(Assets.puppy4, 45);
        tilearray = new ArrayList();


        loadMap();
    }

    private void loadMap() {
        ArrayList lines = new ArrayList();
        int width = 0;

        // Each kept line is one tile row and each character one column; lines starting with '!'
        // are dropped, so they use up no row index.
        Scanner scan = new Scanner(PuppyRun.level6);
        while (scan.hasNextLine()) {
            String line = scan.nextLine();
            if (line == null)
                break;

            // lines starting with '!' are comments in the level file
            if (!line.startsWith("!"))
            {lines.add(line);
            width = Math.max(width, line.length());}


        }

        int height = lines.size();

        // Lines shorter than width just make fewer tiles: lines "12" and "3" give Tile6(0,0,'1'),
        // Tile6(1,0,'2') and Tile6(0,1,'3'), with nothing at (1,1).
        for (int j = 0; j < height; j++) {
            String line = (String) lines.get(j);
            for (int i = 0; i < width; i++) {

                if (i < line.length()) {
                    char ch = line.charAt(i);
                    Tile6 t = new Tile6(i, j, ch);
                    tilearray.add(t);
                }

            }


        }
    }

    @Override
    public void update(float deltaTime) {
        List touchEvents = game.getInput().getTouchEvents();

        // These are separate ifs rather than else-ifs, so a state change made by one branch runs
        // the next matching branch in the same frame: Ready becomes Running and updates at once.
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
        // The text for drawText is rebuilt from scoreint every running frame, so changes made to
        // scoreint from outside show up on the next paint.
        score = scoreint + "";
        animate();
        int len = touchEvents.size();

        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchEvents.get(i);
            // touch down
            if (event.type == 0) {

                // right half jumps, left half slows the tiles down
                if (event.x > 400 ) {

                    puppy.jump();
                }
				
				// A touch at exactly x = 400 matches neither half.
				if (event.x < 400 ) {

                    // Each left-half touch restarts the count at 1, so repeated touches keep the
                    // slow-down going.
                    Tile6.slow = -2;
					slowcounter = 1;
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


        // Falling below y 490 ends the run: the score is added and saved before switching to
        // GameOver.
        if (puppy.getCenterY() > 490) {
            Settings.addScore(scoreint);
            Settings.save();
            state = GameState.GameOver;
        }

        // With no lives left, the puppy and both backgrounds stop and the puppy is made to jump.
        // The state is not changed here, so the run continues until the fall check above moves it
        // to GameOver.
        if (livesleft == 0) {
            puppy.setSpeedX(0);
            bg1.setSpeedX(0);
            bg2.setSpeedX(0);
            puppy.jump();


        }
        else if (success == 1) {
            Settings.livesleft = livesleft;
            Settings.score = scoreint;
            // Only advances when the lock value is exactly 6, so replaying this level after
            // unlocking leaves it at 7.
            if (Settings.levellock[0] == 6){
                Settings.levellock[0]++;
                Settings.save();
            }
            state = GameState.GameSuccess;
        }
		
		
		
		
			// slow-down lasts 120 frames
			if (slowcounter > 0) {
				if(slowcounter < 120) {
					slowcounter++;
				}
				else{
				Tile6.slow = 0;
				slowcounter = 0;
				}
			}
		
        

        bg1.update();
        bg2.update();

    }

    private void updateTiles() {
        for (int i = 0; i < tilearray.size(); i++) {
            Tile6 t = (Tile6) tilearray.get(i);
            t.update();
        }
    }


    private void updatePaused(List touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchEvents.get(i);
            // touch up
            if (event.type == 1) {

                // Paused buttons: resume, then main menu, then restart. The last two reset saved
                // lives to 3 and score to 0 before leaving.
                if (inBounds(event, 280, 200, 230, 80)) {
                    Assets.button.play(10);
                    state = GameState.Running;


                } else if (inBounds(event, 400, 290, 170, 90)) {
                    Assets.button.play(10);
                    Settings.livesleft = 3;
                    Settings.score = 0;
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                    return;

                } else if (inBounds(event, 210, 290, 170, 90)) {
                    Assets.button.play(10);
                    Settings.livesleft = 3;
                    Settings.score = 0;
                    nullify();
                    game.setScreen(new GameScreen6(game));


                    return;
                }

            }
        }
    }

    private void updateGameOver(List touchEvents) {
        int len = touchEvents.size();

        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchEvents.get(i);
            // Once game over is showing, a touch-up only triggers a button after a touch-down has
            // been seen in this state.
            if (event.type == 0) {
                if (event.x > 0)
                    gameovertouch = 1;
            }

            if (event.type == 1) {
                if (inBounds(event, 200, 330, 170, 80) && gameovertouch == 1) {
                    Assets.button.play(10);
                    nullify();
                    Settings.livesleft = 3;
                    Settings.score = 0;
                    game.setScreen(new GameScreen6(game));
                    return;
                } else if (inBounds(event, 440, 330, 170, 80) && gameovertouch == 1) {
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

    private void updateGameSuccess(List touchEvents) {
        int len = touchEvents.size();

        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchEvents.get(i);

            if (event.type == 1) {
                if (inBounds(event, 330, 310, 160, 80)) {

                    Assets.button.play(10);
                    nullify();
                    // Settings already hold this level's lives and score from updateRunning, so
                    // they carry into the next level.
                    game.setScreen(new GameScreen7(game));
                    return;
					
                }


            }
        }

    }

    private void nullify() {
        bg1 = null;
        bg2 = null;
        puppy = null;
        tilearray.clear();

        currentSprite = null;

        // Lives go back to 3 here, but the next GameScreen6 reads its lives from Settings, so the
        // callers also set Settings.livesleft.
        livesleft = 3;
        success = 0;
        scoreint = 0;
        gameovertouch = 0;
		slowcounter = 0;
        System.gc();
    }

    private boolean inBounds(TouchEvent event, int x, int y, int w, int h) {
        // The bounds are exclusive on both ends: for x = 200 and w = 170, only touch x from 201 to
        // 368 counts.
        if (event.x > x && event.x < x + w - 1 && event.y > y && event.y < y
                + h - 1)
            return true;
        else
            return false;
    }


    private void animate() {
        puppyrun.update(15);
    }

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

    private void paintTiles(Graphics g) {


        for (int j = 0; j < tilearray.size(); j++) {
            Tile6 t = (Tile6) tilearray.get(j);
            // only draw tiles that are on screen
if (t.getTileX() > -40 && t.getTileX() < 800) {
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
                g.drawImage(tiles, t.getTileX(), t.getTileY(), 200, 40, 40,40);
            else if (t.type == '9')
                g.drawImage(tiles, t.getTileX(), t.getTileY(), 0, 40, 40,40);
            else if (t.type == 'w')
                g.drawImage(tiles, t.getTileX(), t.getTileY(), 240, 0, 80,80);
            else if (t.type == 'd')
                g.drawImage(Assets.hangingstone, t.getTileX(), t.getTileY(),0, 0,37,120);
            else if (t.type == 'e')
                g.drawImage(Assets.hangingstone, t.getTileX(), t.getTileY(),0, 120,37,70);
            }
        }

    }

    private void drawRunningUI() {
        Graphics g = game.getGraphics();
        // First the full 165 px strip from row 55 of the life image, then row 0 cropped to 55 px
        // per life on top of it: with 2 lives, 110 px.
        g.drawImage(Assets.life, 320, 10, 0, 55, 165, 55);
        g.drawImage(Assets.life, 320, 10, 0, 0, 55*livesleft, 55);

    }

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

    private void drawReadyUI() {
    }

	@Override
    public void dispose() {



    }

    @Override
    public void pause() {
        if (state == GameState.Running)
            state = GameState.Paused;

    }

    @Override
    public void resume() {

    }

    @Override
    public void backButton() {
        if (state == GameState.Running)
            state = GameState.Paused;
        else if (state == GameState.Paused)
            state = GameState.Running;
    }

    /**
     * Each glyph in Assets.numbers is 31 px wide, with digit n at source x n*31. For "120", the
     * glyphs come from x 31, 62 and 0 and are drawn at x 20, 51 and 82. A space only moves on 31
     * px, and '.' is a 10 px glyph at source x 310.
     */
    public void drawText(Graphics g, String line, int x, int y) {
        int len = line.length();
        for (int i = 0; i < len; i++) {
            int character = line.charAt(i);

            if (character == ' ') {
                x += 31;
                continue;
            } else if (character == '.') {
                g.drawImage(Assets.numbers, x, y, 310, 0, 10, 50);
                x += 10;
                continue;
            }

            // digits are 31px wide glyphs laid out in order
            character = character - '0';
            int srcx = character * 31;
            int srcw = 31;
            g.drawImage(Assets.numbers, x, y, srcx, 0, srcw, 50);
            x += srcw;


        }
    }

    public static Background getBg1() {
        return bg1;
    }

    public static Background getBg2() {
        return bg2;
    }

    public static Puppy6 getPuppy() {
        return puppy;
    }


}
