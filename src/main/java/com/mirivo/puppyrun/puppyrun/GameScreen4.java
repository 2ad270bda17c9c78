/*
 * Runs one level of a side-scrolling runner. The constructor builds a grid of Tile4 objects from
 * the PuppyRun.level4 text, and then each frame's update and paint branch on a GameState. A touch
 * on the right half makes the puppy jump; a touch on the left half sets the shared Tile4.slow for
 * about 120 updates. Static fields (tilearray, bg1, bg2, puppy, scoreint, livesleft, success) are
 * shared through direct access and the getters at the end. Every exit to another screen calls
 * nullify first and then setScreen.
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

/**
 * Level screen that moves Ready → Running → Paused/GameOver/GameSuccess, carrying score and lives
 * in and out through Settings.
 */
public class GameScreen4 extends Screen {

    //Game States Enumerator
    enum GameState
    {
        /**
         * Ready lasts only one update, because updateReady switches to Running at once.
         */
        Ready,
        Running,
        Paused,
        GameOver,
        GameSuccess
    }


    //Variables and Support Objects
    GameState state=GameState.Ready;
    /**
     * Raw list holding only Tile4 objects; it is replaced in the constructor and emptied by
     * nullify.
     */
    public static ArrayList tilearray = new ArrayList();
    private static Background bg1,bg2;
    private Image background,tiles,currentSprite;
    private Animation puppyrun;
    /**
     * Static so getPuppy can return it; it is null after nullify.
     */
    private static Puppy4 puppy;
    /**
     * Starts from Settings.score; the score string is rebuilt from it on each Running update.
     */
    public static int scoreint;
    static int livesleft;
    String score = "0";
    /**
     * When it is 1 during Running (and lives are not 0), the level completes; nullify resets it to
     * 0.
     */
    static int success;
    /**
     * Set by a touch-down in GameOver, so a touch-up there only triggers a button after a press
     * was seen in this state.
     */
    private int gameovertouch=0;
    /**
     * 0 means no slowdown; otherwise it counts Running updates up to 120 before Tile4.slow is
     * cleared.
     */
    private int slowcounter=0;


    //Class Constructor
    public GameScreen4(Game game)
    {
        super(game);

        if(Settings.levellock[1]==1) {
            Assets.menutheme.pause();
        }

        bg1 = new Background(0, 0);
        bg2 = new Background(800, 0);
        puppy = new Puppy4();

        // Lives and score come from Settings, so progress from earlier levels continues here.
        scoreint= Settings.score;
        livesleft=Settings.livesleft;
        background=Assets.background;
        tiles=Assets.tiles;
        currentSprite=Assets.puppy2;

        puppyrun= new Animation();
        puppyrun.addFrame(Assets.puppy1, 45);
        puppyrun.addFrame(Assets.puppy2, 45);
        puppyrun.addFrame(Assets.puppy3, 45);
        puppyrun.addFrame(Assets.puppy4,45);

        // The static list is replaced, so no tiles from an earlier instance stay in it.
        tilearray = new ArrayList();

        loadMap();

    } //Class Constructor

    //MAP LOADING
    private void loadMap()
    {

        ArrayList lines = new ArrayList();
        int width = 0;
        int height = 0;

        Scanner scan= new Scanner(PuppyRun.level4);

        while(scan.hasNextLine())
        {
            String line = scan.nextLine();
            if(line==null)
            {
                break;
            }

            // Lines starting with '!' are skipped, so they add neither a row nor width.
            if(!line.startsWith("!"))
            {
                lines.add(line);
                width = Math.max(width,line.length());
            }

        }

        height = lines.size();

        // Row j and column i become the tile's grid position; every character, spaces included,
        // becomes a tile. Lines shorter than width leave gaps: with width 5, the line "ab" gives
        // tiles only at columns 0 and 1.
        for(int j=0; j<height; j++)
        {
            String line=(String)lines.get(j);

            for(int i=0;i<width;i++)
            {
                if(i < line.length())
                {

                    char ch=line.charAt(i); //IMPORTANT:Tokenizing String using charAt Function
                    Tile4 tile = new Tile4(i,j,ch);
                    tilearray.add(tile);

                }
            }

        }


    } //loadMap Function

    @Override
    public void update(float deltaTime)
    {
        // The states are tested with separate ifs, not else-if, so a change made by one handler
        // runs the next handler in the same update. Ready runs updateRunning at once, and a fall
        // to GameOver passes the same touch list to updateGameOver.
        List touchEvents = game.getInput().getTouchEvents();

        if(state==GameState.Ready)
            updateReady(touchEvents);

        if(state==GameState.Running)
            updateRunning(touchEvents,deltaTime);

        if(state==GameState.Paused)
            updatePaused(touchEvents);

        if(state==GameState.GameOver)
            updateGameOver(touchEvents);

        if(state==GameState.GameSuccess)
            updateGameSuccess(touchEvents);


    } //Update Function

    private void updateReady(List touchEvents)
    {

        state = GameState.Running;

    } //UpdateReady Function

    private void updateRunning(List touchEvents,float deltaTime)
    {

        score=""+ scoreint;

        animate();

        int len = touchEvents.size();

        for(int i=0;i<len;i++)
        {

            Input.TouchEvent event = (Input.TouchEvent)touchEvents.get(i);

            // 0 = touch down
            if(event.type== 0)
            {

                // A touch at exactly x == 400 neither jumps nor slows.
                if(event.x>400)
                {

                    puppy.jump();

                }


                if(event.x<400)
                {

                    // Every left tap restarts the window at 1. The counter is raised later in this
                    // same update and then once per update; when it has reached 120, the next
                    // update clears the slowdown.
                    Tile4.slow = -2;
                    slowcounter=1;

                }

            }

        } //Touch Events Loop

        // The puppy moves before the tiles, and the sprite is then chosen from the puppy's new
        // jump state.
        puppy.update();
        updateTiles();

        if(puppy.isJumped())
        {
            // While jumping, a fixed frame is shown instead of the run animation.
            currentSprite=Assets.puppy2;

        }

        else
        {
            currentSprite=puppyrun.getImage();

        }

        // Falling below y 490 (the screen is drawn 480 high) saves the score and ends the run.
        if(puppy.getCenterY()>490)
        {

            Settings.addScore(scoreint);
            Settings.save();
            state=GameState.GameOver;

        }

        // With no lives left, movement stops and jump is called on every update. The state stays
        // Running here; only the fall check above moves to GameOver.
        if(livesleft==0)
        {

            puppy.setSpeedX(0);
            bg1.setSpeedX(0);
            bg2.setSpeedX(0);
            puppy.jump();

        }

        else if(success==1)
        {
            // Lives and score go to Settings so the next screen starts from them. levellock[0] is
            // raised to 5 only when it is exactly 4, so replaying never lowers a higher value.
            Settings.livesleft=livesleft;
            Settings.score=scoreint;
            if(Settings.levellock[0]==4) {
                Settings.levellock[0] = 5;
                Settings.save();
            }
            state= GameState.GameSuccess;

        }

        if(slowcounter>0)
        {

            if(slowcounter<120)
            {

                slowcounter++;

            }

            else
            {

                Tile4.slow = 0;
                slowcounter=0;

            }

        }

        // The backgrounds scroll after the tiles and the state checks on each Running update.
        bg1.update();
        bg2.update();

    } //UpdateRunning Function

    private void updateTiles()
    {

        for(int i=0;i<tilearray.size();i++)
        {


            Tile4 t = (Tile4)tilearray.get(i);

            t.update();

        }

    } //UpdateTiles Function

    private void updatePaused(List touchEvents)
    {

        int len = touchEvents.size();
        for(int i=0;i<len;i++)
        {

            Input.TouchEvent event = (Input.TouchEvent)touchEvents.get(i);

            // 1 = touch up
            if(event.type== 1 )
            {


                // Resume button. Buttons react on touch-up, and inBounds excludes each edge pixel.
                if(inBounds(event,280,200,230,80))
                {

                    Assets.button.play(10);
                    state= GameState.Running;

                }

                else if(inBounds(event,400,290,170,90))
                {

                    Assets.button.play(10);
                    // Settings are reset before the new screen is built, because its constructor
                    // reads lives and score from them.
                    Settings.livesleft=3;
                    Settings.score=0;
                    // nullify clears the shared statics first; return stops the loop from handling
                    // more events with null fields.
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                    return;


                }

                else if(inBounds(event,210,290,170,90))
                {

                    Assets.button.play(10);
                    Settings.livesleft=3;
                    Settings.score=0;
                    nullify();
                    game.setScreen(new GameScreen4(game));
                    return;


                }


            }

        }

    } //UpdatePaused Function

    private void updateGameOver(List touchEvents)
    {

        int len = touchEvents.size();
        for(int i=0;i<len;i++)
        {

            Input.TouchEvent event = (Input.TouchEvent)touchEvents.get(i);

            if(event.type== 0)
            {

                // Any touch-down with x above 0 arms the buttons.
                if(event.x>0)
                    gameovertouch=1;

            }


            if(event.type== 1)
            {

                // The left button restarts this level and the right button returns to the menu;
                // both reset Settings lives and score.
                if(inBounds(event,200,330,170,80)&&gameovertouch==1)
                {

                    Assets.button.play(10);
                    nullify();
                    Settings.livesleft=3;
                    Settings.score=0;
                    game.setScreen(new GameScreen4(game));
                    return;


                }

                if(inBounds(event,440,330,170,80)&&gameovertouch==1)
                {

                    Assets.button.play(10);
                    Settings.livesleft=3;
                    Settings.score=0;
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                    return;


                }

            }

        } //Touch Events Loop

    } //UpdateGameOver Function

    private void updateGameSuccess(List touchEvents)
    {

        int len = touchEvents.size();
        for(int i=0;i<len;i++)
        {

            Input.TouchEvent event = (Input.TouchEvent)touchEvents.get(i);

            if(event.type== 1)
            {

                // Settings are not reset here, so GameScreen5 keeps the score and lives saved when
                // success was reached.
                if(inBounds(event,330,310,160,80))
                {


                    Assets.button.play(10);
                    nullify();
                    game.setScreen(new GameScreen5(game));
                    return;


                }


            }

        }

    } //UpdateGameSuccess Function

    /**
     * Resets the statics shared with other classes and this screen's counters, then asks the JVM
     * to run garbage collection.
     */
    private void nullify()
    {

        bg1 = null;
        bg2=null;
        puppy=null;
        tilearray.clear();
        currentSprite=null;
        livesleft=3;
        success=0;
        scoreint=0;
        gameovertouch=0;
        slowcounter=0;

        System.gc();

    } //Nullify Function

    /**
     * Strict on both sides: with x 280 and width 230, only event.x 281 to 508 passes.
     */
    private boolean inBounds(Input.TouchEvent event,int x,int y,int width,int height)
    {

        if(event.x>x&&event.x<x+width-1&&event.y>y&&event.y<y+height-1)
        {

            return true;

        }

        else
        {

            return false;

        }

    } //In Bounds Function

    private void animate()
    {

        puppyrun.update(15);

    } //Animate Function

    /**
     * Drawn in layers: backgrounds, score, tiles, puppy, then the overlay for the current state.
     */
    public void paint(float deltaTime)
    {

        Graphics g = game.getGraphics();
        g.drawImage(background,bg1.getBgX(),bg1.getBgY());
        g.drawImage(background,bg2.getBgX(),bg2.getBgY());

        drawText(g,score,20,10);  //Scoreboard
        paintTiles(g);  //Blocks

        g.drawImage(currentSprite,puppy.getCenterX(),puppy.getCenterY());

        if(state==GameState.Ready)
            drawReadyUI();

        if(state==GameState.Running)
            drawRunningUI();

        if(state==GameState.Paused)
            drawPausedUI();

        if(state==GameState.GameOver)
            drawGameOverUI();

        if(state==GameState.GameSuccess)
            drawGameSuccessUI();


    } //Paint Function

    /**
     * Tiles are skipped unless their x lies strictly between -40 and 800. Each type char picks a
     * source region of the tiles sheet (mostly 40x40, 'w' 80x80), while 'h', 'd' and 'e' use other
     * images. Any other char, such as a space, draws nothing.
     */
    private void paintTiles(Graphics g)
    {

        for(int i=0;i<tilearray.size();i++)
        {

            Tile4 t = (Tile4)tilearray.get(i);

            if(t.getTileX() > -40 && t.getTileX()<800) {

                if(t.type=='8') {

                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 40, 0, 40, 40);

                }

                else if(t.type=='5')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),80,0,40,40);

                }

                else if(t.type=='4')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),80,40,40,40);

                }

                else if(t.type=='6')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),40,40,40,40);

                }

                else if(t.type=='q')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),200,0,40,40);

                }

                else if(t.type=='h')
                {

                    g.drawImage(Assets.house,t.getTileX(),t.getTileY());

                }

                else if(t.type=='1')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),160,0,40,40);

                }

                else if(t.type=='2')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),160,40,40,40);

                }

                else if(t.type=='3')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),120,0,40,40);

                }

                else if(t.type=='b')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),200,40,40,40);

                }

                else if(t.type=='9')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),0,40,40,40);

                }

                else if(t.type=='w')
                {

                    g.drawImage(tiles,t.getTileX(),t.getTileY(),240,0,80,80);

                }

                else if(t.type=='d')
                {

                    g.drawImage(Assets.hangingstone,t.getTileX(),t.getTileY(),0,0,37,120);

                }

                else if(t.type=='e')
                {

                    g.drawImage(Assets.hangingstone,t.getTileX(),t.getTileY(),0,120,37,70);

                }

            }

        }

    } //PaintTiles Function

    private void drawReadyUI()
    {

    } //DrawReadyUI Function

    private void drawRunningUI()
    {

        Graphics g = game.getGraphics();
        // The row at source y 55 is drawn three slots wide (165 px), then row 0 is drawn over it
        // 55*livesleft wide. With 2 lives, the first 110 px come from row 0.
        g.drawImage(Assets.life,320,10,0,55*1,55*3,55);
        g.drawImage(Assets.life,320,10,0,55*0,55*livesleft,55);

    } //DrawRunningUI Function

    private void drawPausedUI()
    {

        Graphics g = game.getGraphics();
        g.drawARGB(100,0,0,0);
        // Each overlay is a different 800x480 region of gameassets: paused at y 480, game over at
        // the origin, success at x 800.
        g.drawImage(Assets.gameassets,0,0,0,480,800,480);


    } //DrawPausedUI Function

    private void drawGameOverUI()
    {

        Graphics g = game.getGraphics();
        g.drawARGB(100,0,0,0);
        g.drawImage(Assets.gameassets,0,0,0,0,800,480);


    } //DrawGameOverUI Function

    private void drawGameSuccessUI()
    {

        Graphics g = game.getGraphics();
        g.drawARGB(100,0,0,0);
        g.drawImage(Assets.gameassets,0,0,800,0,800,480);

    } //DrawGameSuccessUI Function

    /**
     * Draws digits from the numbers strip, 31 px each at source x digit*31. '.' uses a 10 px slice
     * at 310, and a space only advances 31. For "205" the source x values are 62, 0 and 155, drawn
     * at x 20, 51 and 82 when starting from 20.
     */
    public void drawText(Graphics g, String line, int x, int y) {
        int len = line.length();
        int srcx;
        int srcwidth;
        for (int i = 0; i < len; i++) {
            char character = line.charAt(i);

            if (character == ' ') {
                x += 31;
                continue;
            }
            if(character=='.'){
                srcx = 310;
                srcwidth = 10;

            }
            else
            {
                srcx = (character - '0') * 31;
                srcwidth = 31;

            }
            g.drawImage(Assets.numbers, x, y, srcx, 0, srcwidth, 50);
            x += srcwidth;
        }
    }


    /**
     * Only a running game is paused; other states stay as they are.
     */
    public void pause()
    {

        if(state== GameState.Running)
            state= GameState.Paused;

    } //Pause Function

    public void resume()
    {

    } //Resume Function

    @Override
    public void backButton()
    {

        // The back button toggles between Running and Paused and does nothing in the other states.
        if(state== GameState.Running)
            state= GameState.Paused;

        else if(state== GameState.Paused)
            state= GameState.Running;

    } //BackButton Function

    public void dispose()
    {

    } //Dispose Function

    /**
     * Returns null after nullify until a new GameScreen4 is built.
     */
    public static Background getBg1() {

        return bg1;

    } //GetBg1 Function

    public static Background getBg2()
    {

        return bg2;

    } //GetBg2 Function

    public static Puppy4 getPuppy() {

        return puppy;

    } //GetPuppy Function


} //GameScreen4 Class
