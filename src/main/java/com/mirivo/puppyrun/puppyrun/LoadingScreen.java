/*
 * Loads every image as RGB565 and three sounds into Assets' static fields, loads Settings, then
 * switches to the main menu, all within a single update call. paint draws nothing, because the
 * screen is replaced before any drawing matters. Screens such as GameScreen8 and LevelScreen read
 * these Assets fields directly, so this screen has to run before them.
 */
package com.mirivo.puppyrun.puppyrun;

import com.mirivo.puppyrun.framework.Game;
import com.mirivo.puppyrun.framework.Graphics;
import com.mirivo.puppyrun.framework.Screen;

public class LoadingScreen extends Screen {

	public LoadingScreen(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		Graphics g = game.getGraphics();
		
		// RGB565 stores each pixel in 16 bits and has no alpha channel.
		Assets.puppy1 = g.newImage("puppy1.png", Graphics.ImageFormat.RGB565);
		Assets.puppy2 = g.newImage("puppy2.png", Graphics.ImageFormat.RGB565);
		Assets.puppy3 = g.newImage("puppy3.png", Graphics.ImageFormat.RGB565);
		Assets.puppy4 = g.newImage("puppy4.png", Graphics.ImageFormat.RGB565);
		Assets.tiles = g.newImage("tiles.png", Graphics.ImageFormat.RGB565);
		Assets.house = g.newImage("house.png", Graphics.ImageFormat.RGB565);
		Assets.gameassets = g.newImage("gameassets.png", Graphics.ImageFormat.RGB565);
		Assets.numbers = g.newImage("numbers.png", Graphics.ImageFormat.RGB565);
		Assets.life = g.newImage("life.png", Graphics.ImageFormat.RGB565);
		Assets.mainmenu = g.newImage("mainmenu.png", Graphics.ImageFormat.RGB565);
		Assets.hangingstone = g.newImage("hangstone.png", Graphics.ImageFormat.RGB565);
		Assets.firingstone = g.newImage("firing.png", Graphics.ImageFormat.RGB565);
		Assets.background = g.newImage("background.png", Graphics.ImageFormat.RGB565);
		Assets.level = g.newImage("level.png", Graphics.ImageFormat.RGB565);
		Assets.sound = g.newImage("sound.png", Graphics.ImageFormat.RGB565);
		Assets.tutorial = g.newImage("tutorial.png", Graphics.ImageFormat.RGB565);
		
		// Sounds are created through the game's audio object; they are played later, for example
		// with button.play(10).
		Assets.button = game.getAudio().createSound("button.ogg");
		Assets.bonus = game.getAudio().createSound("bonus.wav");
		Assets.lifemiss = game.getAudio().createSound("lifemiss.wav");
		
		
		// Settings is loaded after the assets and before any menu screen exists, so levellock,
		// scores and lives are already set when later screens read them.
		Settings.load();
		
		game.setScreen(new MainMenuScreen(game));
		
		
	}

	@Override
	public void paint(float deltaTime) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void backButton() {

	}
}
