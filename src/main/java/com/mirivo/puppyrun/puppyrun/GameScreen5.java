/*
 * Runs one level of a side-scrolling game: it builds a tile grid from a text level, moves a state
 * machine one frame per update call, and paints the scene with an overlay for the current state.
 * update hands off to one handler per GameState; Running moves the puppy, tiles and two
 * backgrounds, while the Paused, GameOver and GameSuccess handlers only test touch-ups against
 * fixed button rectangles. The puppy, backgrounds, tile list, score, lives and success flag are
 * static, so other classes reach them through the getters or package access, and nullify resets
 * them before switching screens.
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

public class GameScreen5 extends Screen {

    enum GameState {
        Ready, Running, Paused, GameOver, GameSuccess
    }
    /**
     * The two backgrounds start at x 0 and 800, so together they cover two screen widths side by
     * side.
     */
    private static  Background bg1;
    private static Background bg2;
    GameScreen5.GameState state = GameScreen5.GameState.Ready;
    /**
     * Filled by loadMap, then walked in list order by both updateTiles and paintTiles.
     */
    public static ArrayList tilearray = new ArrayList();
    String score = "0";
    public static int scoreint = 0;
    /**
     * A value of 1 ends the level in updateRunning; this class only reads it and resets it to 0.
     */
    static int success;
    static int livesleft;
    private static Puppy5 puppy;
    /**
     * gameovertouch becomes 1 after a touch-down in GameOver and gates that state's buttons;
     * slowcounter counts frames while Tile5.slow is held at -2, with 0 meaning inactive.
     */
    private int gameovertouch = 0, slowcounter=0;
    private Image background, tiles;
    private Image currentSprite;
    private Animation puppyrun;


    public GameScreen5(Game game) {
        super(game);
        if(Settings.levellock[1]==1) {
            Assets.menutheme.pause();
        }
        bg1 = new Background(0, 0);
        bg2 = new Background(800, 0);
        puppy = new Puppy5();
        // Score and lives come from Settings, so a run carries them across levels until a restart
        // resets them to 0 and 3.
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
        // A fresh list replaces the static one, so tiles from an earlier instance are not redrawn.
        tilearray = new ArrayList();
        loadMap();
    }

    private void loadMap()
    {
        ArrayList lines = new ArrayList();
        int width=0;
        int height=0;
        Scanner scanner = new Scanner(PuppyRun.level5);
        while(scanner.hasNextLine())
        {
            String line = scanner.nextLine();
            if(line==null)
                break;
            // Lines starting with "!" are skipped and do not count toward width or height.
            if(!line.startsWith("!"))
            {
                lines.add(line);
                width = Math.max(width,line.length());
            }
        }
        height = lines.size();
        for(int j=0;j<height;j++)
        {
            String line = (String)lines.get(j);
            for(int i=0;i<width;i++)
            {
                // Short lines get no tiles in missing columns; with width 5 the line "ab" gives
                // tiles only at columns 0 and 1. Every other character, spaces included, becomes a
                // Tile5 at column i, row j.
                if(i<line.length())
                {
                    char ch = line.charAt(i);
                    Tile5 t = new Tile5(i,j,ch);
                    tilearray.add(t);
                }
            }
        }

    }
    @Override
    public void update(float deltaTime) {
        // Each state is tested separately, so a handler that changes state lets the next one run
        // in the same frame; Ready becomes Running and is updated at once.
        List touchEvents = game.getInput().getTouchEvents();
        if(state == GameScreen5.GameState.Ready)
            updateReady(touchEvents);
        if(state == GameScreen5.GameState.Running)
            updateRunning(touchEvents, deltaTime);
        if(state == GameScreen5.GameState.Paused)
            updatePaused(touchEvents);
        if(state == GameScreen5.GameState.GameOver)
            updateGameOver(touchEvents);
        if(state == GameScreen5.GameState.GameSuccess)
            updateGameSuccess(touchEvents);

    }

    private void updateReady(List touchEvents)
    {
        state = GameScreen5.GameState.Running;
    }

    private void updateRunning(List touchEvents, float deltaTime)
    {
        // Rebuilt every running frame so drawText always shows the current scoreint.
        score = ""+scoreint;
        animate();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = (Input.TouchEvent) touchEvents.get(i);
            // touch down
            if (event.type == 0) {
                if (event.x > 400) {
                    puppy.jump();

                }
                if (event.x < 400) {
                    Tile5.slow = -2;
                    slowcounter=1;
                }
            }
        }
        puppy.update();
        updateTiles();
        if(puppy.isJumped()) {
            currentSprite = Assets.puppy2;
        }
        else
        {currentSprite = puppyrun.getImage();}

        // A puppy that has dropped below y 490 has fallen; the score is saved before the GameOver
        // overlay takes over.
        if(puppy.getCenterY() > 490) {
            Settings.addScore(scoreint);
            Settings.save();
            state =GameScreen5.GameState.GameOver;

        }
        // With no lives left, the puppy and backgrounds are stopped but the state is not changed
        // here, so GameOver still depends on the fall check above.
        if(livesleft==0)
        {
            puppy.setSpeedX(0);
            bg1.setSpeedX(0);
            bg2.setSpeedX(0);
            puppy.jump();
        }
        else if(success ==1)
        {
            Settings.livesleft = livesleft;
            Settings.score = scoreint;
            // Level 6 is unlocked only when progress is exactly 5; a higher value is left as it
            // is.
            if(Settings.levellock[0]==5) {
                Settings.levellock[0] = 6;
                Settings.save();
            }
            state = GameScreen5.GameState.GameSuccess;
        }

        // The touch frame sets 1 and the same frame raises it to 2; once it reaches 120 the next
        // frame clears slow, so the effect lasts about 120 updates, and a new left touch restarts
        // the count.
        if(slowcounter>0) {
            if(slowcounter<120)
            slowcounter++;
            else {
                Tile5.slow = 0;
                slowcounter=0;
            }

        }

        bg1.update();
        bg2.update();
    }

    private void updateTiles()
    {
        for(int i=0;i<tilearray.size();i++) {
            Tile5 t = ((Tile5) tilearray.get(i));
            t.update();

        }
    }

    private void updatePaused(List touchEvents)
    {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = (Input.TouchEvent) touchEvents.get(i);
            // touch up
            if (event.type == 1) {
                // Buttons fire on touch-up; the resume rectangle lies above the two lower buttons,
                // which do not overlap.
                if(inBounds(event, 280, 200, 230, 80)) {
                    Assets.button.play(10);
                    state = GameScreen5.GameState.Running;
                }
                else if(inBounds(event, 400, 290, 170,90 )) {
                    Assets.button.play(10);
                    // Settings must be reset before the new screen is built, because its
                    // constructor reads lives and score from them.
                    Settings.livesleft = 3;
                    Settings.score = 0;
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                    // Returning stops the loop, since nullify has already cleared this screen's
                    // objects.
                    return;

                }
                else if(inBounds(event, 210, 290, 170,90 )) {
                    Assets.button.play(10);
                    Settings.livesleft = 3;
                    Settings.score = 0;
                    nullify();
                    game.setScreen(new GameScreen5(game));
                    return;

                }
            }
        }
    }

    private void updateGameOver(List touchEvents)
    {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = (Input.TouchEvent) touchEvents.get(i);
            // Any touch-down with x above 0 arms the buttons, so a touch-up counts only after a
            // touch-down seen in this state.
            if (event.type == 0) {
                if(event.x>0)
                    gameovertouch = 1;
            }
            if(event.type == 1) {
                if(inBounds(event, 200, 330, 170, 80) && gameovertouch==1) {
                    Assets.button.play(10);
                    nullify();
                    Settings.livesleft = 3;
                    Settings.score = 0;
                    game.setScreen(new GameScreen5(game));
                    return;
                }
                else if (inBounds(event, 440, 330, 170, 80) && gameovertouch==1){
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



    private void updateGameSuccess(List touchEvents)
    {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = (Input.TouchEvent) touchEvents.get(i);
            if (event.type == 1) {
                if(inBounds(event, 330, 310, 160,80)) {
                    Assets.button.play(10);
                    nullify();
                    // Settings lives and score are not reset here; updateRunning already stored
                    // them for the next level.
                    game.setScreen(new GameScreen6(game));
                    return;
                }
            }
        }
    }


    /**
     * Clears the shared statics and per-screen counters so the next screen starts from defaults;
     * getPuppy, getBg1 and getBg2 return null until a new screen assigns them.
     */
    private void nullify()
    {
        bg1=null;
        bg2=null;
        puppy=null;
        tilearray.clear();
        currentSprite=null;
        livesleft = 3;
        success=0;
        scoreint=0;
        gameovertouch=0;
        slowcounter=0;
        System.gc();


    }

    private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        // Strict bounds: for x 280 and width 230, only event x values 281 to 508 match.
        if(event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height -1)
            return true;
        else
            return false;
    }



    @Override
    public void pause() {
        // Only a running game is paused; every other state is kept.
        if(state == GameScreen5.GameState.Running)
            state = GameScreen5.GameState.Paused;

    }



    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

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
        if(state == GameScreen5.GameState.Ready)
            drawReadyUI();
        if(state == GameScreen5.GameState.Running)
            drawRunningUI();
        if(state == GameScreen5.GameState.Paused)
            drawPausedUI();
        if(state == GameScreen5.GameState.GameOver)
            drawGameOverUI();
        if(state == GameScreen5.GameState.GameSuccess)
            drawGameSuccessUI();
    }

    private void paintTiles(Graphics g) {
        Tile5 t;
        for (int i = 0; i < tilearray.size(); i++) {
            t = (Tile5) tilearray.get(i);
            // Tiles are 40 wide, so those partly off the left edge (x above -40) are still drawn,
            // while any at 800 or beyond are skipped.
            if(t.getTileX()>-40 && t.getTileX()<800)
            {
                // Each type picks a source rectangle in the tile sheet or another asset; types
                // with no case are not drawn.
                if(t.type == '8')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 40, 0, 40, 40);
                else if(t.type == '5')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 80, 0, 40, 40);
                else if(t.type == '4')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 80, 40, 40, 40);
                else if(t.type == '6')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 40, 40, 40, 40);
                else if(t.type == 'q')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 200, 0, 40, 40);
                else if(t.type == 'h')
                    g.drawImage(Assets.house, t.getTileX(), t.getTileY());
                else if(t.type =='1')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 160, 0, 40, 40);
                else if(t.type =='2')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 160, 40, 40, 40);
                else if(t.type =='3')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 120, 0, 40, 40);
                else if(t.type =='b')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 200, 40, 40, 40);
                else if(t.type == '9')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 0, 40, 40, 40);
                else if(t.type == 'w')
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 240, 0, 80, 80);
                else if(t.type == 'd')
                    g.drawImage(Assets.hangingstone, t.getTileX(), t.getTileY(), 0, 0, 37,120);
                else if(t.type == 'e')
                    g.drawImage(Assets.hangingstone, t.getTileX(), t.getTileY(), 0, 120, 37,70);


            }
        }
    }
    private void drawReadyUI() {

    }

    private void drawRunningUI() {
        Graphics g = game.getGraphics();
        // The 165-wide source row at y 55 is drawn first, then the row at y 0 cropped to 55 per
        // life, so 2 lives show 110 pixels of it.
        g.drawImage(Assets.life, 320, 10, 0, 55, 165, 55);
        g.drawImage(Assets.life, 320, 10, 0, 0, livesleft*55, 55);
    }

    private void drawPausedUI() {
        Graphics g = game.getGraphics();
        // Dims the scene with translucent black, then draws the pause panel from sheet region (0,
        // 480).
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

    public void drawText(Graphics g, String line, int x, int y) {
        int len = line.length();
        for(int i = 0; i < len; i++) {
            char character = line.charAt(i);

            if(character == ' ') {
                // A space advances 31 pixels without drawing.
                x += 31;
                continue;
            }

            int srcX = 0;
            int srcWidth = 0;
            if(character == '.') {
                srcX = 310;
                srcWidth = 10;
            }
            else {
                // Digits sit 31 pixels apart in the numbers image; for "42" at x 20, '4' uses
                // source x 124, then '2' uses source x 62 drawn at x 51.
                srcX = (character - '0') * 31;
                srcWidth = 31;
            }

            g.drawImage(Assets.numbers, x, y, srcX, 0, srcWidth, 50);
            x += srcWidth;
        }
    }

    @Override
    public void backButton() {
        // Back toggles between Running and Paused and does nothing in the other states.
        if(state == GameState.Running)
            state = GameState.Paused;
        else if(state == GameState.Paused)
            state = GameState.Running;
    }

    /**
     * These static getters expose the current screen's objects to other classes and return null
     * after nullify.
     */
    public static Background getBg1() {
        return bg1;
    }

    public static Background getBg2() {
        return bg2;
    }

    public static Puppy5 getPuppy() {
        return puppy;
    }

}
