package com.mirivo.puppyrun.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows the game's frame, scaled to the view, and runs the game loop in its own thread: about 60
 * times a second it updates and paints the current screen, then asks for the view to be drawn.
 */
class AndroidRenderView extends View implements Runnable {
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    private final AndroidGame game;
    private final Bitmap frameBuffer;
    private final Rect dst = new Rect();
    private Thread loop;
    private volatile boolean running;

    AndroidRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
    }

    void resume() {
        running = true;
        loop = new Thread(this, "game loop");
        loop.start();
    }

    /**
     * Stops the loop and waits until its last frame is done.
     */
    void pause() {
        running = false;
        while (true) {
            try {
                loop.join();
                return;
            } catch (InterruptedException e) {
                // keep waiting: the loop must be stopped before the screen is paused
            }
        }
    }

    @Override
    public void run() {
        long last = System.nanoTime();
        while (running) {
            long start = System.nanoTime();
            // the screens count in frames: 1 is one frame at 60 a second
            float deltaTime = (start - last) / (float) FRAME_NANOS;
            last = start;
            synchronized (frameBuffer) {
                game.getCurrentScreen().update(deltaTime);
                game.getCurrentScreen().paint(deltaTime);
            }
            postInvalidate();
            long rest = FRAME_NANOS - (System.nanoTime() - start);
            if (rest > 0) {
                try {
                    Thread.sleep(rest / 1_000_000, (int) (rest % 1_000_000));
                } catch (InterruptedException e) {
                    // the next frame simply comes early
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dst.set(0, 0, getWidth(), getHeight());
        synchronized (frameBuffer) {
            canvas.drawBitmap(frameBuffer, null, dst, null);
        }
    }
}
