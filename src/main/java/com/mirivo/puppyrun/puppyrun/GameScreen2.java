/*
 * Runs the second level the way GameScreen1 runs the first, but with Puppy2, Tile2, the map text
 * in PuppyRun.level2 and an extra '9' tile type. The constructor takes lives and score from
 * Settings, so a run continues with what level one left there. On success they are written back to
 * Settings and the next tap opens GameScreen3. The static backgrounds, puppy, tile list, lives,
 * success flag and score are shared state that nullify clears before any new screen is built. The
 * restart and menu paths also put Settings back to 3 lives and 0 points.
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

public class GameScreen2 extends Screen {
    
    /**
     * Static, like puppy and tilearray, and returned by the static getters at the end, so each new
     * GameScreen2 replaces what every reader sees.
     */
    private static Background bg1;
    private static Background bg2;
    public static ArrayList tilearray = new ArrayList();        
    private Image background;
    private Image tiles;
    private Image currentSprite;
    private Animation puppyrun;
    private static Puppy2 puppy;        
    /**
     * Has no initializer; the constructor sets it from Settings.livesleft. It also sets the width
     * of the lives bar.
     */
    static int livesleft;
    /**
     * Read as a flag in updateRunning: 1 ends the level with GameSuccess, and nullify sets it back
     * to 0.
     */
    static int success;
    /**
     * Taken from Settings.score by each new instance. nullify() later sets it to 0.
     */
    public static int scoreint;
    GameState state = GameState.Ready;
    enum GameState {
        Ready,Running,Paused,GameOver,GameSuccess
    }
    String score = "0";
    /**
     * Set to 1 by a touch-down seen in GameOver. The game-over buttons react to touch-up only
     * after that.
     */
    private int gameovertouch = 0;
    
    public GameScreen2(Game game) {
        super(game);
        // Pauses the menu music only when Settings.levellock[1] is 1.
        if(Settings.levellock[1] == 1)
        Assets.menutheme.pause();    
        // Placed 800 apart so the second background starts where the first ends.
        bg1 = new Background(0, 0);
        bg2 = new Background(800, 0);   
        puppy = new Puppy2();
        background = Assets.background;
        // Read on every construction. This is why the restart and menu paths set
        // Settings.livesleft to 3 and Settings.score to 0 before a new screen is built.
        livesleft = Settings.livesleft;
        scoreint = Settings.score;
        tiles = Assets.tiles;
        currentSprite = Assets.puppy2;
        puppyrun = new Animation();
        puppyrun.addFrame(Assets.puppy1, 45);
        puppyrun.addFrame(Assets.puppy2, 45);
        puppyrun.addFrame(Assets.puppy3, 45);
        puppyrun.addFrame(Assets.puppy4, 45);        
        // A fresh list replaces the static one, so tiles from an earlier screen are not kept.
        tilearray = new ArrayList();
        loadMap();
    }

  
  /**
   * Turns each line of PuppyRun.level2 not starting with "!" into a row j, with one Tile2 per
   * character at column i. The character is the tile type.
   */
  private void loadMap(){
   
      ArrayList lines = new ArrayList();
      int width = 0;
      int height = 0;
    
    
        Scanner s = new Scanner(PuppyRun.level2);
        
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
        for (int j = 0; j < height; j++) {
            String line = (String)lines.get(j);
            // Short lines are not padded to width. For lines "99" and "b", row 0 gives two tiles
            // and row 1 gives one.
            for (int i = 0; i < width; i++) {
                if (i < line.length()) {
                    char ch = line.charAt(i);
                    Tile2 t = new Tile2(i, j, ch);
                    tilearray.add(t);
                }
            }
        }

        
  }
  
  

    /**
     * Separate ifs in this order mean a state set by one handler runs again in the same call.
     * Ready goes straight to Running, and a fall lets updateGameOver see the same touch events.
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
        
         // scoreint started from Settings.score, so if level one ended with 40 points the display
         // starts at 40.
         score = ""+scoreint;

        animate();
        int len = touchevents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchevents.get(i);
            // touch down on the right half of the screen
            if(event.type == 0) {
                // Only touch-downs with x above 400 make the puppy jump.
                if(event.x > 400) {                  
                    puppy.jump();
                }
            }
        }
        puppy.update();
        
        updateTiles();
        
        // While jumped, the puppy shows puppy2; otherwise it shows the running animation's frame.
        if(puppy.isJumped()){
            currentSprite = Assets.puppy2;            
        }
        else
            currentSprite = puppyrun.getImage();
        
        // A centre y past 490 ends the level in GameOver. The score added to Settings includes
        // points carried over from level one.
        if(puppy.getCenterY() > 490) {
            Settings.addScore(scoreint);
            Settings.save();
            state = GameState.GameOver;
        }
        
        // With no lives left, the puppy and backgrounds stop and jump is called each frame. The
        // state changes only when the check above sees y past 490.
        if(livesleft == 0) {
            puppy.setSpeedX(0);
            bg1.setSpeedX(0);
            bg2.setSpeedX(0);
            puppy.jump();            
        }
        else if(success == 1) {
            // The constructor reads these back from Settings, so writing them here carries lives
            // and score forward.
            Settings.livesleft = livesleft;
            Settings.score = scoreint;
            // Raises the lock from 2 to 3 once; a later replay with the lock already at 3 neither
            // changes nor saves it.
            if(Settings.levellock[0] == 2){
                Settings.levellock[0] = 3;
                Settings.save();
            }
            state = GameState.GameSuccess;
        }
        
        // The backgrounds move last, even on a frame where their speed was just set to 0.
        bg1.update();
        bg2.update();
    }
    
    private void updateTiles(){
       for(int x = 0; x < tilearray.size(); x++ ) {
           Tile2 t = (Tile2)tilearray.get(x);  
           t.update();           
       }
    }
        

    /**
     * Resume keeps lives and score. Menu and restart first reset Settings to 3 lives and 0 points,
     * since a new GameScreen2 reads its lives and score from there. Menu and restart return so the
     * remaining events are not handled.
     */
    private void updatePaused(List touchevents) {
        int len = touchevents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchevents.get(i);
            // touch up
            if (event.type == 1) {
                // Resume is x 280, y 200, 230 by 80; menu is 400, 290; restart is 210, 290, both
                // 170 by 90.
                if(inBounds(event,280,200,230,80)) {
                    Assets.button.play(10);
                    state = GameState.Running;
                }
                else if(inBounds(event,400,290,170,90)){
                    Assets.button.play(10);
                    Settings.livesleft = 3;
                    Settings.score = 0;
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                    return;
                }
                else if(inBounds(event,210,290,170,90)) {
                    Assets.button.play(10);
                    Settings.livesleft = 3;
                    Settings.score = 0;
                    nullify();
                    game.setScreen(new GameScreen2(game));
                    return;
                }
            }
        }
    }

    private void updateGameOver(List touchevents) {
        int len = touchevents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchevents.get(i);
            // Any touch-down with x above 0 arms the buttons below.
            if(event.type == 0) {
                if(event.x > 0)
                    gameovertouch = 1;
            }
            if (event.type == 1) {
               // Retry resets Settings after nullify and menu resets it before. Either order
               // works, since nullify changes only this class's fields. The reset must come before
               // new GameScreen2, whose constructor reads Settings.
               if(inBounds(event,200,330,170,80)&& gameovertouch==1) {
                    Assets.button.play(10);
                    nullify();
                    Settings.livesleft = 3;
                    Settings.score = 0;
                    game.setScreen(new GameScreen2(game));
                    return;
                } 
               
                if(inBounds(event,440,330,170,80) && gameovertouch == 1) {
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
         * Settings is not reset here, so lives and score written on success stay there. One
         * button, x 330, y 310, 160 by 80, opens GameScreen3.
         */
        private void updateGameSuccess(List touchevents) {
        int len = touchevents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = (TouchEvent) touchevents.get(i);
            if (event.type == 1) {
                if(inBounds(event,330,310,160,80)) {
                    Assets.button.play(10);
                    nullify();
                    game.setScreen(new GameScreen3(game));
                    return;
                }                  
            }
        }
    }
    
        /**
         * Clears the static objects and flags before the next screen is built; running it
         * afterwards would clear the new screen's statics. The 3 lives set here are overwritten
         * from Settings by the next constructor.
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
     * The edges are excluded: for x 280 and width 230, event.x must be 281 to 508.
     */
    private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
        if(event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }
    
    /**
     * Steps the animation by a fixed 15 per update, ignoring deltaTime.
     */
    private void animate(){
        puppyrun.update(15);
    }   
    
    
    /**
     * Layering follows the call order: backgrounds, score at 20,10, tiles, puppy, then the state's
     * overlay.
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
            
            Tile2 t = (Tile2)tilearray.get(x);
            // A 40-pixel tile with x not between -40 and 800 has no pixel in x 0 to 799, so it is
            // not drawn.
            if(t.getTileX() > -40 && t.getTileX()< 800) {
                // Each type picks a 40 by 40 cell of the tile sheet; for example, '9' uses x 0, y
                // 40. 'h' draws the whole house image, and unlisted types draw nothing.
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
                else if(t.type == '9') 
                    g.drawImage(tiles, t.getTileX(), t.getTileY(), 0, 40, 40, 40);


                
            }
            
        }
    }

    
    
    private void drawReadyUI() {
        
    }

    private void drawRunningUI() {
        Graphics g = game.getGraphics();
        // The y 55 row is drawn at its full 165 width, then the y 0 row is drawn over it at 55 per
        // life. One life carried from level one shows 55 pixels.
        g.drawImage(Assets.life, 320, 10, 0, 55, 165, 55);
        g.drawImage(Assets.life, 320, 10, 0 , 0, 55*livesleft, 55);
    }

    private void drawPausedUI() {
        Graphics g = game.getGraphics();
        // Alpha 100 of 255 dims the scene under an 800 by 480 panel. Paused uses y 480, game over
        // uses 0, 0 and success uses 800, 0 on the gameassets sheet.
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
     * Each digit is the 31-wide cell at digit times 31, '.' is the 10-wide cell at 310, and a
     * space only advances x by 31. For "40", sources 124 and 0 are drawn at x 20 and 51.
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
     * Only a running game moves to Paused.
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
     * Back toggles between Running and Paused; Ready, GameOver and GameSuccess ignore it.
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
     * After nullify, these return null until the next GameScreen2 is constructed.
     */
    public static Background getBg1() {
        return bg1;
    }
    
    public static Background getBg2() {
        return bg2;
    }
    
    public static Puppy2 getPuppy() {
        return puppy;
    }

    
}
