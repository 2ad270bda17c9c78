/*
 * Builds the framework pieces around one RGB_565 frame buffer, which AndroidGraphics draws into
 * and AndroidRenderView shows. It then ties the current screen's lifetime to the activity's. The
 * loop thread and the UI thread both reach the screen, so onResume resumes the screen before
 * starting the loop, and onPause stops and joins the loop before pausing the screen.
 */
package com.mirivo.puppyrun.framework.implementation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mirivo.puppyrun.framework.Audio;
import com.mirivo.puppyrun.framework.Game;
import com.mirivo.puppyrun.framework.Graphics;
import com.mirivo.puppyrun.framework.Input;
import com.mirivo.puppyrun.framework.Screen;

/**
 * The activity that runs a game: it draws into an 800x480 frame, which its view shows scaled to
 * its own size, and its loop updates and paints the current screen while the activity is resumed.
 */
public abstract class AndroidGame extends Activity implements Game {
    static final int FRAME_WIDTH = 800;
    static final int FRAME_HEIGHT = 480;

    private AndroidRenderView renderView;
    private Graphics graphics;
    private Input input;
    private Audio audio;
    /**
     * Volatile because setScreen is called from frame updates on the loop thread, while onResume
     * and onPause read the field on the UI thread.
     */
    private volatile Screen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.RGB_565);
        renderView = new AndroidRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        input = new AndroidInput(renderView);
        audio = new AndroidAudio(getAssets());
        // The subclass's initial screen is asked for only after graphics, input and audio exist,
        // so its constructor can use them.
        screen = getInitScreen();
        setContentView(renderView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.resume();
        renderView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        renderView.pause();
        screen.pause();
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }
}
