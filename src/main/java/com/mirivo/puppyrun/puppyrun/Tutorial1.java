/*
 * Shows a tutorial image on a full 800x480 screen and starts GameScreen1 on a touch event of type
 * 1 with x above 0; the back button plays a click and returns to LevelScreen. Menu music is paused
 * and resumed only when Settings.levellock[1] is 1.
 */
package com.mirivo.puppyrun.puppyrun;

import com.mirivo.puppyrun.framework.Game;
import com.mirivo.puppyrun.framework.Graphics;
import com.mirivo.puppyrun.framework.Input;
import com.mirivo.puppyrun.framework.Screen;

import java.util.List;

public class Tutorial1 extends Screen {
	
	public Tutorial1(Game game) {
		super(game);
	}
	
	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// Only type 1 events with positive x start the level.
			if (event.type == 1) {
				if (event.x > 0) {
					game.setScreen(new GameScreen1(game));
				}

			}		
		}	
	}
	
	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();	
		// Draws an 800x480 region of the tutorial sheet at the screen origin.
		g.drawImage(Assets.tutorial, 0, 0,0,0, 800, 480);
	}

	@Override
	public void pause() {
		// Paired with resume, which restarts the theme under the same condition.
		if (Settings.levellock[1] == 1){
			Assets.menutheme.pause();
		}
	}

	@Override
	public void resume() {
		if (Settings.levellock[1] == 1){
			Assets.menutheme.play();
		}
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void backButton() {
		Assets.button.play(10f);
		game.setScreen(new LevelScreen(game));
	}
	
}
