/*
 * Runs the first level. The constructor builds two scrolling backgrounds, the puppy, a running
 * animation and a tile list parsed from PuppyRun.level1, and update and paint then drive each
 * frame. update dispatches on GameState: Running handles jumps, moves the puppy, tiles and
 * backgrounds, and ends in GameOver on a fall or in GameSuccess when success is 1. The
 * backgrounds, puppy, tile list, lives, success flag and score are static, so they outlive the
 * screen instance and are shared with any code that reads them. nullify resets them before the
 * next screen is built. On success, lives and score are copied into Settings and the next tap
 * opens GameScreen2.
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

public class GameScreen1 extends Screen {
    
    /**
     * bg1, bg2 and puppy are static and returned by the static getters at the end, so each new
     * GameScreen1 replaces what every reader sees.
     */
    private static Background bg1;
    private static Background bg2;
    public static ArrayList tilearray = new ArrayList();        
    private Image background;
    private Image tiles;
    private Image currentSprite;
    private Animation puppyrun;
    private static Puppy puppy;        
    /**
     * Starts at 3 only when the class loads; later runs get 3 again because nullify resets it. It
     * also sets the width of the lives bar in drawRunningUI.
     */
    static int livesleft = 3;
    /**
     * Read as a flag in updateRunning: 1 ends the level with GameSuccess, and nullify puts it back
     * to 0.
     */
    static int success;
    public static int scoreint;
    GameState state = GameState.Ready;
    enum GameState {
        Ready,Running,Paused,GameOver,GameSuccess
    }
    String score = "0";
    /**
     * Set to 1 by a touch-down seen in GameOver. The retry and menu buttons react to touch-up only
     * after that, so a touch-up with no touch-down seen in this state presses nothing.
     */
    private int gameovertouch = 0;
    
    public GameScreen1(Game game) {
        super(game);
        if(Settings.levellock[1] == 1)
        Assets.menutheme.pause();    
        // The two backgrounds are placed 800 apart, so the second starts where the first ends;
        // paint draws the same image at both.
        bg1 = new Background(0, 0);
        bg2 = new Background(800, 0);   
        puppy = new Puppy();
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
   * Builds the tile grid from PuppyRun.level1. Each kept line is a row j and each character is a
   * column i, and the character is passed to Tile1 as its type. Lines starting with "!" are
   * skipped and take no row number.
   */
  private void loadMap(){
   
      ArrayList lines = new ArrayList();
      int width = 0;
      int height = 0;
    
    
        Scanner s = new Scanner(PuppyRun.level1);
        
        while (s.hasNextLine()) {
            String line = s.nextLine();
            if (line == null) 
                break;           
            
            if (!line.startsWith("!")) {
                
                lines.add(line);
                width = Math.max(width, line.length());
            }
            
        }
        
    height = lines.size();
        // width is the longest line, but the inner check stops at each line's own length, so short
        // lines are not padded. For lines "85" and "q", width is 2: row 0 gives two tiles and row
        // 1 gives one.
        for (int j = 0; j < height; j++) {
            String line = (String)lines.get(j);
            for (int i = 0; i < width; i++) {
                if (i < line.length()) {
                    char ch = line.charAt(i);
                    // Every character becomes a tile, spaces included; paintTiles draws nothing
                    // for types it does not list.
                    Tile1 t = new Tile1(i, j, ch);
                    tilearray.add(t);
                }
            }
        }

        
  }
  
  

    /**
     * The state checks are separate ifs in order, so a state set by one handler is handled again
     * in the same call. Ready becomes Running and runs at once, and a fall to GameOver lets
     * updateGameOver see the same touch events.
     */
    @Override
    public void update(float deltaTime) {
        List touchEvents = game.getInput().getTouchEvents();
        
        if(state == GameState.Ready)
            updateReady(touchEvents);
        if(state == GameState.Running)
            updateRunning(touchEvents,deltaTime);
        if(state == GameState.Paused)
            updatePaused(touchEvents);
        if(state == GameState.GameOver)
            updateGameOver(touchEvents);
        if(state == GameState.GameSuccess)
            updateGameSuccess(touchEvents);
        
        
    }

    private void updateReady(List touchevents) {        
        state = GameState.Running;
    }
    
    private void updateRunning(List touchevents, float deltaTime) {
        
        // Taken before this frame's changes to scoreint, so paint shows the score as it stood when
        // the frame began.
        score = ""+scoreint;
        animate();
        int len = touchevents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchevents.get(i);
            // touch down on the right half of the screen
            if(event.type == 0) {
                // Only touch-downs with x above 400 jump.
                if(event.x > 400) {                  
                    puppy.jump();
                }
            }
        }
        puppy.update();
        
        updateTiles();
        
        // While jumped, the puppy shows the still frame puppy2; otherwise it shows the animation's
        // current frame.
        if(puppy.isJumped()){
            currentSprite = Assets.puppy2;            
        }
        else
            currentSprite = puppyrun.getImage();
        
        // A centre y past 490 counts as a fall: the score is added to Settings and saved, and the
        // level ends. This is the only place updateRunning sets GameOver.
        if(puppy.getCenterY() > 490) {
            Settings.addScore(scoreint);
            Settings.save();
            state = GameState.GameOver;
        }
        
        // With no lives left, the puppy and both backgrounds stop and jump is called every frame.
        // The state stays Running until the check above sees y past 490.
        if(livesleft == 0) {
            puppy.setSpeedX(0);
            bg1.setSpeedX(0);
            bg2.setSpeedX(0);
            puppy.jump();            
        }
        else if(success == 1) {
            // GameScreen2's constructor reads these two values, so lives and score carry into the
            // next level.
            Settings.livesleft = livesleft;
            Settings.score = scoreint;
            // Raises the lock only while it is still 1, so a replay after unlocking neither lowers
            // it nor saves again.
            if(Settings.levellock[0] == 1){
                Settings.levellock[0] = 2;
                Settings.save();
            }
            state = GameState.GameSuccess;
        }
        
        bg1.update();
        bg2.update();
    }
    
    private void updateTiles(){
       for(int x = 0; x < tilearray.size(); x++ ) {
           Tile1 t = (Tile1)tilearray.get(x);  
           t.update();           
       }
    }
        

    /**
     * Touch-up buttons are resume, main menu and restart. Menu and restart return at once so the
     * remaining events are not handled by the replaced screen.
     */
    private void updatePaused(List touchevents) {
        int len = touchevents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchevents.get(i);
            // touch up
            if (event.type == 1) {
                // Resume is x 280, y 200, 230 by 80; menu is 400, 290; restart is 210, 290, both
                // 170 by 90. Resume does not return, so later events are still tested against
                // these buttons.
                if(inBounds(event,280,200,230,80)) {
                    Assets.button.play(10);
                    state = GameState.Running;
                }
                else if(inBounds(event,400,290,170,90)){
                    Assets.button.play(10);
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                    return;
                }
                else if(inBounds(event,210,290,170,90)) {
                    Assets.button.play(10);
                    nullify();
                    game.setScreen(new GameScreen1(game));
                    return;
                }
            }
        }
    }

    private void updateGameOver(List touchevents) {
        int len = touchevents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchevents.get(i);
            if(event.type == 0) {
                if(event.x > 0)
                    gameovertouch = 1;
            }
            if (event.type == 1) {
               // Retry is at x 200, y 330 and menu at 440, 330, each 170 by 80.
               if(inBounds(event,200,330,170,80)&& gameovertouch==1) {
                    Assets.button.play(10);
                    nullify();
                    game.setScreen(new GameScreen1(game));
                    return;
                } 
               
                if(inBounds(event,440,330,170,80) && gameovertouch == 1) {
                    Assets.button.play(10);
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                    return;
                }                
               
            }
        }
    }
    
        /**
         * One button, x 330, y 310, 160 by 80, opens GameScreen2. Settings already holds the lives
         * and score, because nullify zeroes scoreint here.
         */
        private void updateGameSuccess(List touchevents) {
        int len = touchevents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchevents.get(i);
            if (event.type == 1) {
                if(inBounds(event,330,310,160,80)) {
                    Assets.button.play(10);
                    nullify();
                    game.setScreen(new GameScreen2(game));
                    return;
                }                  
            }
        }
    }
    
    /**
     * Resets the shared static state: objects dropped, tile list emptied, 3 lives, success 0,
     * score 0. Callers run it before constructing the next screen, since running it afterwards
     * would clear that screen's static objects.
     */
    private void nullify(){
        bg1 = null;
        bg2 = null;
        puppy = null;
        tilearray.clear();
        currentSprite = null;
        livesleft = 3;
        success = 0;
        scoreint = 0;
        gameovertouch = 0;
        System.gc();
    }
    
    /**
     * Strict test that leaves out the edge pixels. For x 280 and width 230, event.x must be 281 to
     * 508.
     */
    private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
        if(event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }
    
    /**
     * Advances the animation by a fixed 15 each update, not by deltaTime.
     */
    private void animate(){
        puppyrun.update(15);
    }   
    
    
    /**
     * Draw order sets the layering: backgrounds, score at 20,10, tiles, puppy, then the overlay
     * for the current state.
     */
    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawImage(background, bg1.getBgX(), bg1.getBgY());
        g.drawImage(background, bg2.getBgX(), bg2.getBgY());
        
        drawText(g,score,20,10);
        paintTiles(g);
        g.drawImage(currentSprite, puppy.getCenterX(), puppy.getCenterY());
        
        
        if(state == GameState.Ready) 
            drawReadyUI();
        if(state == GameState.Running) 
            drawRunningUI();
        if(state == GameState.Paused) 
            drawPausedUI();
        if(state == GameState.GameOver) 
            drawGameOverUI();
        if(state == GameState.GameSuccess)
            drawGameSuccessUI();
        
    }
    
    private void paintTiles(Graphics g) {
        for(int x = 0; x < tilearray.size(); x++) {
            
            Tile1 t = (Tile1)tilearray.get(x);
            // A 40-pixel tile with x not between -40 and 800 has no pixel in x 0 to 799, so it is
            // skipped.
            if(t.getTileX() > -40 && t.getTileX()< 800) {
                // Each type picks a 40 by 40 cell of the tile sheet by source x and y; for
                // example, '4' uses x 80, y 40. 'h' draws the whole house image instead.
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
                else if(t.type == '1') 
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 160, 0, 40, 40);
                else if(t.type == '2') 
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 160, 40, 40, 40);
                else if(t.type == '3') 
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 120, 0, 40, 40);
                else if(t.type == 'b') 
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 200, 40, 40, 40);

                
            }
            
        }
    }

    
    
    private void drawReadyUI() {
        
    }

    private void drawRunningUI() {
        Graphics g = game.getGraphics();
        // The row at y 55 is drawn at its full 165 width, three 55-pixel slots. The row at y 0 is
        // drawn over it, cut to 55 per life left, so 2 lives shows 110 pixels.
        g.drawImage(Assets.life, 320, 10, 0, 55, 165, 55);
        g.drawImage(Assets.life, 320, 10, 0 , 0, 55*livesleft, 55);
    }

    private void drawPausedUI() {
        Graphics g = game.getGraphics();
        // Alpha 100 of 255 dims the scene before a panel from the gameassets sheet is drawn.
        // Paused uses x 0, y 480, game over uses 0, 0 and success uses 800, 0, all 800 by 480.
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
     * Draws digits from the numbers strip. Each digit is a 31-wide cell at digit times 31, '.' is
     * the 10-wide cell at 310, and a space only moves x by 31. For "205" the sources are 62, 0 and
     * 155, drawn at x 20, 51 and 82.
     */
    public void drawText(Graphics g, String line, int x, int y) {

        int len = line.length();
        for (int i = 0; i < len; i++) {
            int character = line.charAt(i);
            
            if (character == ' ') {
                x += 31;
                continue;
            }
            
            int srcx = 0;
            int srcwidth = 0;
            if (character == '.') {
                srcx = 310;
                srcwidth = 10;
            } else {
                srcx = (character - '0') * 31;
                srcwidth = 31;
            }
            
            g.drawImage(Assets.numbers, x, y, srcx, 0, srcwidth, 50);
            x += srcwidth;
        }
    }    
    

    /**
     * Only a running game pauses; other states stay as they are.
     */
    @Override
    public void pause() {
        if(state == GameState.Running)
            state = GameState.Paused;
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        
    }

    /**
     * Back toggles between Running and Paused and is ignored in the other three states.
     */
    @Override
    public void backButton() {
       if(state == GameState.Running){
           state = GameState.Paused;
       }
       else if(state == GameState.Paused){
           state = GameState.Running;
       }
    }
    
    /**
     * After nullify, these return null until a new screen is constructed.
     */
    public static Background getBg1() {
        return bg1;
    }
    
    public static Background getBg2() {
        return bg2;
    }
    
    public static Puppy getPuppy() {
        return puppy;
    }
    
}
