/*
 * Runs one level of a side-scrolling run: the constructor builds two scrolling backgrounds, the
 * puppy and a grid of tiles parsed from the level8 text, and the framework then calls update and
 * paint each frame. update picks a handler by GameState; Ready passes straight to Running, where
 * touches make the puppy jump or slow the tiles, and each frame checks for a fall, zero lives and
 * success. Score, lives, success, backgrounds, puppy and the tile list are static, so they outlive
 * a single instance until nullify resets them just before a new screen is set. Carried score and
 * lives live in Settings, which is saved on game over and on success.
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

public class GameScreen8 extends Screen {

	enum GameState {
		Ready, Running, Paused, GameOver, GameSuccess
	}

	/**
	 * Copied from Settings.livesleft in the constructor; once it reads 0 the puppy is stopped and
	 * made to jump every running frame.
	 */
	static int livesleft;
	/**
	 * While lives remain, a value of 1 ends the level in GameSuccess; nullify puts it back to 0.
	 */
	static int success;
	GameState state = GameState.Ready;
	private static Background bg1, bg2;
	private static Puppy8 puppy;
	private Image background, tiles, currentSprite;
	private Animation puppyrun;
	String score = "0";
	public static int scoreint;
	/**
	 * Raw list of Tile8 in row-major order; the constructor replaces it with a fresh list, so it
	 * only ever holds the current level's tiles.
	 */
	public static ArrayList tilearray = new ArrayList();
	private int gameovertouch = 0;
	/**
	 * Counts running frames since the last slow-down touch; 0 means no slow-down is active.
	 */
	private int slowcounter = 0;

	public GameScreen8(Game game) {
		super(game);
		
		// Same levellock[1] flag the menu screens test before pausing or playing the menu theme.
		if(Settings.levellock[1] == 1)
			Assets.menutheme.pause();

		bg1 = new Background(0, 0);
		// Placed 800 pixels to the right of bg1 so the two images form one continuous strip across
		// the 800-wide drawing area.
		bg2 = new Background(800, 0);
		puppy = new Puppy8();
		
		// Score and lives carry over from Settings; every restart path sets Settings.score to 0
		// and Settings.livesleft to 3 before building a new screen.
		scoreint = Settings.score;
		livesleft = Settings.livesleft;
		
		background = Assets.background;
		tiles = Assets.tiles;
		currentSprite = Assets.puppy2;
		// Each of the four frames is given 45 units, and animate advances the animation by 15 per
		// running frame.
		puppyrun = new Animation();
		puppyrun.addFrame(Assets.puppy1, 45);
		puppyrun.addFrame(Assets.puppy2, 45);
		puppyrun.addFrame(Assets.puppy3, 45);
		puppyrun.addFrame(Assets.puppy4, 45);

		tilearray = new ArrayList();
		loadMap();
	}

	/**
	 * Lines starting with "!" are skipped, and width is the longest remaining line. Every
	 * character, spaces included, becomes a Tile8 at its column and row, and shorter lines simply
	 * yield fewer tiles. Example: lines "ab" and "c" give width 2 and the tiles (0,0,'a'),
	 * (1,0,'b') and (0,1,'c').
	 */
	private void loadMap() {
		
		ArrayList lines = new ArrayList();
		int width = 0;
		Scanner sc = new Scanner(PuppyRun.level8);
		while(sc.hasNextLine()) {
			String line = sc.nextLine();
			if (line==null)
				break;
			if (!line.startsWith("!")) {
				lines.add(line);
				width = Math.max(width, line.length());
			}
		}
		int height  = lines.size();
		for(int y=0; y<height; y++) {
			String line = (String)lines.get(y);
			for(int x =0; x<width; x++) {
				if(x<line.length()) {
					char ch = line.charAt(x);
					Tile8 tile = new Tile8(x, y, ch);
					tilearray.add(tile);
				}
			}
		}
	}

	@Override
	public void update(float deltaTime) {
		// The states are tested one after another, so a change made by one handler lets a later
		// handler run in the same call with the same touches. For example, Ready becomes Running
		// and updateRunning runs at once, and a fall into GameOver lets updateGameOver see that
		// frame's events.
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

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
			TouchEvent event = (TouchEvent) touchEvents.get(i);
			// Touch down: right half jumps, left half slows the tiles
			if (event.type == 0) {
				// A touch at exactly x = 400 neither jumps nor slows.
				if (event.x > 400) 
					puppy.jump();
				if(event.x < 400) {
					// Tile8.slow is static and shared by every tile. Resetting slowcounter to 1
					// restarts the timer, so repeated taps extend the slow-down.
					Tile8.slow = -2;
					slowcounter = 1;
				}
			}
		}

		puppy.update();
		updateTiles();
		
		if (puppy.isJumped())
			currentSprite = Assets.puppy2;
		else
			currentSprite = puppyrun.getImage();
		
		// A center Y below 490 means the puppy has fallen off the 480-high screen. This is the
		// only path into GameOver.
		if(puppy.getCenterY() > 490) {
			Settings.addScore(scoreint);
			Settings.save();
			state = GameState.GameOver;
		}
		
		// With no lives left, horizontal motion stops and jump is called each frame; the level can
		// then end only through the fall check above.
		if(livesleft == 0) {
			puppy.setSpeedX(0);
			bg1.setSpeedX(0);
			bg2.setSpeedX(0);
			puppy.jump();
		}
		else if(success == 1){
			// Carried lives and score are reset before this run's score is recorded. levellock[0]
			// = 8 is the value LevelScreen compares against a level's number to unlock it.
			Settings.livesleft = 3;
			Settings.score = 0;
			
			Settings.addScore(scoreint);
			Settings.levellock[0] = 8;
			Settings.save();
			state = GameState.GameSuccess;
		}
		
		// Trace: the touch frame sets the counter to 1 and this block raises it to 2, reaching 120
		// at the end of the 119th frame after the touch. The following frame resets slow only
		// after updateTiles has run, so the tiles move slowed for 120 running frames.
		if(slowcounter > 0) {
			if(slowcounter < 120) {
				slowcounter++;
			}
			else{
				Tile8.slow = 0;
				slowcounter = 0;
			}
		}
		
		bg1.update();
		bg2.update();
	}

	private void updateTiles() {
		for(int i=0; i < tilearray.size(); i++) {
			Tile8 t = (Tile8) tilearray.get(i);
			t.update();
		}
	}
	
	/**
	 * Only touch-up events (type 1) are handled. The first box resumes, the second resets carried
	 * lives and score and goes to the main menu, and the third does the same reset but starts this
	 * level again. Each exit returns at once, because nullify has cleared the statics this screen
	 * uses.
	 */
	private void updatePaused(List touchEvents) {
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = (TouchEvent) touchEvents.get(i);

			if (event.type == 1) {

				if (inBounds(event, 280, 200, 230, 80)) {
					Assets.button.play(10);
					state = GameState.Running;
				}
				else if (inBounds(event, 400, 290, 170, 90)) {
					Assets.button.play(10);
					Settings.livesleft = 3;
					Settings.score = 0;
					nullify();
					game.setScreen(new MainMenuScreen(game));
					return;
				}
				else if (inBounds(event, 210, 290, 170, 90)) {
					Assets.button.play(10);
					Settings.livesleft = 3;
					Settings.score = 0;
					nullify();
					game.setScreen(new GameScreen8(game));
					return;
				}

			}
		}
	}

	/**
	 * A button only works after a touch-down has been seen in GameOver, so the release of a finger
	 * that was already down when the level ended cannot trigger a button.
	 */
	private void updateGameOver(List touchEvents) {
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = (TouchEvent) touchEvents.get(i);

			if(event.type == 0) {
				if(event.x > 0) {
					gameovertouch = 1;
				}
			}
			
			if (event.type == 1) {

				if (inBounds(event, 200, 330, 170, 80) && gameovertouch == 1) {
					Assets.button.play(10);
					nullify();
					Settings.livesleft = 3;
					Settings.score = 0;
					game.setScreen(new GameScreen8(game));
					return;
				}
				if (inBounds(event, 440, 330, 170, 80) && gameovertouch == 1) {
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
	 * Settings was already reset and saved when success was reached, so this single box only
	 * clears state and returns to the menu.
	 */
	private void updateGameSuccess(List touchEvents) {
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = (TouchEvent) touchEvents.get(i);

			if (event.type == 1) {

				if (inBounds(event, 330, 320, 160, 140)) {
					Assets.button.play(10);
					nullify();
					game.setScreen(new MainMenuScreen(game));
					return;
				}
			}
		}
	}

	/**
	 * After this call, getBg1, getBg2 and getPuppy return null until the next GameScreen8 is
	 * built. Every caller sets a new screen right afterwards, and that constructor recreates these
	 * values from Settings.
	 */
	private void nullify() {
		// Reset the level state; it is recreated in the constructor.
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

		// Call garbage collector to clean up memory.
		System.gc();

	}

	/**
	 * Both edges are exclusive and one pixel is trimmed from the far side. Example: (280, 200,
	 * 230, 80) accepts x from 281 to 508 and y from 201 to 278.
	 */
	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	private void animate() {
		puppyrun.update(15);
	}

	@Override
	public void paint(float deltaTime) {
		// Draw order sets layering: backgrounds first, then score, tiles, puppy and finally the
		// state overlay. The sprite is drawn with its top-left at the puppy's center coordinates.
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
		for(int i=0; i<tilearray.size(); i++) {
			Tile8 t = (Tile8) tilearray.get(i);
			// The -40 lower bound keeps 40-wide tiles that are partly off the left edge visible.
			if(t.getTileX() > -40 && t.getTileX() < 800) {
				// Each tile character selects a source rectangle on the tiles sheet: most are
				// 40×40 cells (for example, '5' comes from (80, 0)), 'w' is 80×80, and 'h' and 'r'
				// draw whole images. Characters not listed, such as spaces, draw nothing.
				if(t.type == '8'){
					g.drawImage(tiles, t.getTileX(), t.getTileY(), 40, 0, 40, 40);
				}else if(t.type == '5') {
					g.drawImage(tiles, t.getTileX(), t.getTileY(), 80, 0, 40, 40);
				}else if(t.type == '4') {
					g.drawImage(tiles, t.getTileX(), t.getTileY(), 80, 40, 40, 40);
				}else if(t.type == '6') {
					g.drawImage(tiles, t.getTileX(), t.getTileY(), 40, 40, 40, 40);
				}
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
				else if(t.type == 'w')
					g.drawImage(tiles, t.getTileX(), t.getTileY(), 240, 0, 80, 80);
				
				// Hanging Stone and Firing Stone tiles.
				else if(t.type == 'd')
					g.drawImage(Assets.hangingstone, t.getTileX(), t.getTileY(), 
							0, 0, 37, 120);
				else if(t.type == 'e')
					g.drawImage(Assets.hangingstone, t.getTileX(), t.getTileY(), 
							0, 120, 37, 70);
				else if(t.type == 'r')
					g.drawImage(Assets.firingstone, t.getTileX(), t.getTileY());
				
				// For the life tile
				else if(t.type == 'l') {
					g.drawImage(Assets.life, t.getTileX(), t.getTileY(), 0, 0, 53, 55);
				}
			}
		}
	}

	private void drawReadyUI() {
	}

	private void drawRunningUI() {
		Graphics g = game.getGraphics();
		
		// The three 55-wide cells of the life image's lower row are drawn first, then 55 ×
		// livesleft pixels of its top row on top of them. Example: 2 lives cover 110 of the 165
		// pixels.
		g.drawImage(Assets.life, 320, 10, 0, 55, 55*3, 55);
		g.drawImage(Assets.life, 320, 10, 0, 0, 55*livesleft, 55);

	}

	private void drawPausedUI() {
		Graphics g = game.getGraphics();

		// A translucent black wash (alpha 100) goes under an 800×480 panel from gameassets: pause
		// uses (0, 480), game over uses (0, 0) and success uses (800, 480).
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
		g.drawImage(Assets.gameassets, 0, 0, 800, 480, 800, 480);
	}

	/**
	 * Digits map to 31-wide glyphs on the numbers sheet at srcX = digit × 31, '.' uses a 10-wide
	 * glyph at 310, and a space advances 31 pixels without drawing. Example: "205" draws from srcX
	 * 62, 0 and 155 at x, x + 31 and x + 62.
	 */
	public void drawText(Graphics g, String line, int x, int y) {
		int len = line.length();
		for (int i = 0; i < len; i++) {
			char character = line.charAt(i);

			if (character == ' ') {
				x += 31;
				continue;
			}
			
			if (character == '.') {
				int srcX = 310;
				int srcWidth = 10;
				g.drawImage(Assets.numbers, x, y, srcX, 0, srcWidth, 50);
				x += srcWidth;
			} else {
				int srcX = 0;
				int srcWidth = 0;
				srcX = (character - '0') * 31;
				srcWidth = 31;
				g.drawImage(Assets.numbers, x, y, srcX, 0, srcWidth, 50);
				x += srcWidth;
			}
		}
	}

	/**
	 * These getters return the static fields, so they return null after nullify.
	 */
	public static Background getBg1() {
		return bg1;
	}

	public static Background getBg2() {
		return bg2;
	}

	public static Puppy8 getPuppy() {
		return puppy;
	}

	/**
	 * Only a running level is paused when the app is paused; other states are left as they are.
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
	 * Switches between Running and Paused; in any other state it does nothing.
	 */
	@Override
	public void backButton() {

		if (state == GameState.Running) 
			state = GameState.Paused;
		else if(state == GameState.Paused)
			state = GameState.Running;
	}
}
