/*
 * Level select: eight buttons in two rows of four, unlocked by Settings.levellock[0], which holds
 * the highest level number reached. A release on an unlocked cell plays the button sound and opens
 * that level's GameScreen. Levels 1 and 4 show a tutorial the first time, gated by levellock[2]
 * and levellock[3], which are cleared and saved on that first entry. paint draws all eight icons,
 * then covers the locked ones.
 */
package com.mirivo.puppyrun.puppyrun;

import com.mirivo.puppyrun.framework.Game;
import com.mirivo.puppyrun.framework.Graphics;
import com.mirivo.puppyrun.framework.Image;
import com.mirivo.puppyrun.framework.Input.TouchEvent;
import com.mirivo.puppyrun.framework.Screen;

import java.util.List;

public class LevelScreen extends Screen {

	private Image level;

	public LevelScreen(Game game) {
		super(game);

		level = Assets.level;
	}

	@Override
	public void update(float deltaTime) {

		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);

			// Only releases (type 1) are tested. The cells do not overlap, so at most one matches
			// a given touch.
			if (event.type == 1) {
				if (inBounds(event, 125, 110, 100, 100)) {
					Assets.button.play(10);
					// Level 1 has no lock check. Clearing and saving the flag before showing
					// Tutorial1 makes every later tap open GameScreen1 directly.
					if(Settings.levellock[2] == 1) {
						Settings.levellock[2] = 0;
						Settings.save();
						game.setScreen(new Tutorial1(game));
					}
					else
						game.setScreen(new GameScreen1(game));
				}
				if (inBounds(event, 275, 110, 100, 100)) {
					// Level N opens when levellock[0] is at least N. Example: a value of 3 opens
					// levels 1 to 3, and taps on locked cells are silent.
					if (Settings.levellock[0] >= 2) {
						Assets.button.play(10);
						game.setScreen(new GameScreen2(game));
					}
				}
				if (inBounds(event, 425, 110, 100, 100)) {
					if (Settings.levellock[0] >= 3) {
						Assets.button.play(10);
						game.setScreen(new GameScreen3(game));
					}
				}
				if (inBounds(event, 575, 110, 100, 100)) {
					if (Settings.levellock[0] >= 4) {
						Assets.button.play(10);
						// Same one-time tutorial pattern as level 1, using levellock[3], but
						// checked only after level 4 is unlocked.
						if(Settings.levellock[3] == 1) {
							Settings.levellock[3] = 0;
							Settings.save();
							game.setScreen(new Tutorial2(game));
						}
						else
							game.setScreen(new GameScreen4(game));
					}
				}
				if (inBounds(event, 125, 270, 100, 100)) {
					if (Settings.levellock[0] >= 5) {
						Assets.button.play(10);
						game.setScreen(new GameScreen5(game));
					}
				}
				if (inBounds(event, 275, 270, 100, 100)) {
					if (Settings.levellock[0] >= 6) {
						Assets.button.play(10);
						game.setScreen(new GameScreen6(game));
					}
				}
				if (inBounds(event, 425, 270, 100, 100)) {
					if (Settings.levellock[0] >= 7) {
						Assets.button.play(10);
						game.setScreen(new GameScreen7(game));
					}
				}
				if (inBounds(event, 575, 270, 100, 100)) {
					if (Settings.levellock[0] >= 8) {
						Assets.button.play(10);
						game.setScreen(new GameScreen8(game));
					}
				}
			}
		}
	}

	/**
	 * Exclusive bounds: the cell at (125, 110, 100, 100) accepts x from 126 to 223 and y from 111
	 * to 208.
	 */
	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();

		g.drawImage(Assets.mainmenu, 0, 0, 800, 0, 800, 480);
		
		// Icons come from the level sheet: the first five from its top row at x = 0 to 400, the
		// last three from its second row. The lock cover sits at (400, 100) on the same sheet.
		g.drawImage(level, 125, 110, 0, 0, 100, 100);
		g.drawImage(level, 275, 110, 100, 0, 100, 100);
		g.drawImage(level, 425, 110, 200, 0, 100, 100);
		g.drawImage(level, 575, 110, 300, 0, 100, 100);
		g.drawImage(level, 125, 270, 400, 0, 100, 100);
		g.drawImage(level, 275, 270, 0, 100, 100, 100);
		g.drawImage(level, 425, 270, 100, 100, 100, 100);
		g.drawImage(level, 575, 270, 200, 100, 100, 100);

		// Locked levels are covered with the tile at 400, 100
		if (Settings.levellock[0] < 2) {
			g.drawImage(level, 275, 110, 400, 100, 100, 100);
		}
		
		if (Settings.levellock[0] < 3) {
			g.drawImage(level, 425, 110, 400, 100, 100, 100);
		}
		if (Settings.levellock[0] < 4) {
			g.drawImage(level, 575, 110, 400, 100, 100, 100);
		}
		if (Settings.levellock[0] < 5) {
			g.drawImage(level, 125, 270, 400, 100, 100, 100);
		}
		if (Settings.levellock[0] < 6) {
			g.drawImage(level, 275, 270, 400, 100, 100, 100);
		}
		if (Settings.levellock[0] < 7) {
			g.drawImage(level, 425, 270, 400, 100, 100, 100);
		}
		// Example: levellock[0] = 5 covers the last three cells.
		if (Settings.levellock[0] < 8) {
			g.drawImage(level, 575, 270, 400, 100, 100, 100);
		}
	}

	@Override
	public void pause() {
		// Same levellock[1] music flag as the other menu screens.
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
