/*
 * Runs the main menu: each update checks touch releases against four fixed rectangles that open
 * the level screen, open the high-score screen, launch the About activity, or toggle menu music,
 * and paint draws the menu art with a two-state sound icon. Settings.levellock[1] acts as the
 * music switch (1 means playing); the constructor, pause and resume read it, and the sound button
 * flips it and persists it with Settings.save.
 */
package com.mirivo.puppyrun.puppyrun;

import android.content.Context;
import android.content.Intent;

import com.mirivo.puppyrun.framework.Game;
import com.mirivo.puppyrun.framework.Graphics;
import com.mirivo.puppyrun.framework.Input;
import com.mirivo.puppyrun.framework.Screen;

import java.util.List;

public class MainMenuScreen extends Screen {
    Intent intent;
    /**
     * Horizontal source offset into the Assets.sound image: 0 picks the frame shown while music is
     * on, 100 the frame shown while muted; the constructor and the sound button keep it in step
     * with Settings.levellock[1].
     */
    int soundx = 0;
    Context context = PuppyRun.context;

    public MainMenuScreen(Game game) {
        super(game);
        if (Settings.levellock[1] == 1) {
            Assets.menutheme.play();
            soundx = 0;
        }else{
            soundx = 100;
        }
    }

    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);

            // 1 = touch released
            if (event.type == 1) {
                // Buttons are tested with separate ifs, so one release is checked against every
                // rectangle, and each match plays Assets.button before acting.
                if(inBounds(event, 300, 100, 200, 100)) {
                    Assets.button.play(10);
                    game.setScreen(new LevelScreen(game));
                }
                if(inBounds(event, 230, 250, 340, 100)) {
                    Assets.button.play(10);
                    game.setScreen(new HighScoresScreen(game));
                }
                if(inBounds(event, 620, 20, 170, 80)) {
                    Assets.button.play(10);
                    intent = new Intent(context, About.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Sound toggle; this 100x80 box is the same spot where paint draws the icon.
                if(inBounds(event, 680, 380, 100, 80)) {
                    Assets.button.play(10);
                    if(Settings.levellock[1]==1){
                        Assets.menutheme.pause();
                        Settings.levellock[1]=0;
                        soundx = 100;
                    }else{
                        // Rewinding before play makes re-enabled music start from the top instead
                        // of where pause left it.
                        Assets.menutheme.seekBegin();
                        Assets.menutheme.play();
                        Settings.levellock[1]=1;
                        soundx = 0;
                    }
                    // Saving here persists the flag, so the next MainMenuScreen starts either
                    // playing or muted to match.
                    Settings.save();
                }
            }
        }
    }

    private boolean inBounds(Input.TouchEvent event, int x, int y, int width,
            int height) {
        // Both sides are strict, so for x=300 and width=200 only event.x from 301 to 498 counts
        // and the edge pixels miss.
        if (event.x > x && event.x < x + width - 1 && event.y > y
                && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawImage(Assets.background, 0, 0);
        g.drawImage(Assets.mainmenu, 0, 0, 0, 0, 800, 480);
        g.drawImage(Assets.sound, 680, 380, soundx, 0, 100, 80);
    }

    @Override
    public void pause() {
        // Pausing only when music is on, with resume restarting only then, keeps a muted menu
        // silent after returning.
        if(Settings.levellock[1]==1){
            Assets.menutheme.pause();
        }
    }

    @Override
    public void resume() {
        if(Settings.levellock[1]==1) {
            Assets.menutheme.play();
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void backButton() {
        // Back on the menu ends the whole process rather than going to an earlier screen.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
