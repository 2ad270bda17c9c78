/*
 * Shows saved high scores over the menu background: the constructor turns five Settings.highscores
 * entries into strings, and paint draws the first three as digit sprites. Touches only play the
 * button sound, and the back button returns to the main menu.
 */
package com.mirivo.puppyrun.puppyrun;

import com.mirivo.puppyrun.framework.Game;
import com.mirivo.puppyrun.framework.Graphics;
import com.mirivo.puppyrun.framework.Input.TouchEvent;
import com.mirivo.puppyrun.framework.Screen;

import java.util.List;

public class HighScoresScreen extends Screen {

	/**
	 * Snapshot taken at construction, so scores saved after that point are not shown.
	 */
	String[] lines = new String[5];

	public HighScoresScreen(Game game) {
		super(game);

		for(int i=0;i<5;i++) {
			// The leading space shifts each number right by one 31-pixel glyph.
			lines[i] = " " + Settings.highscores[i];
		}
	}

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

		int len = touchEvents.size();
		for(int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			// Any release with x > 0 plays the click sound, but nothing else happens.
			if(event.type == 1) {
				if(event.x > 0) {
					Assets.button.play(10);
				}
			}
		}
	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();

		g.drawImage(Assets.background, 0, 0);
		g.drawImage(Assets.mainmenu, 0, 0, 0, 480, 800, 480);
		
		int y = 130;
		int len = 3;
		
		// Only the first three entries are drawn, at y = 130, 210 and 290.
		for(int i = 0; i < len; i++) {
			drawText(g, lines[i], 320, y);
			y += 80;
		}
	}
	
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

	@Override
	public void pause() {
		// Menu music is paused and resumed only when levellock[1] is 1.
		if(Settings.levellock[1] == 1)
			Assets.menutheme.pause();
	}

	@Override
	public void resume() {
		if(Settings.levellock[1] == 1)
			Assets.menutheme.play();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void backButton() {
		Assets.button.play(10);
		game.setScreen(new MainMenuScreen(game));
	}

}
