package com.mirivo.puppyrun.puppyrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: Robolectric stands in for the phone. This launches PuppyRun as the phone would and
 * lets the game's own loop run; it applies the taps given as -Dtaps="x,y x,y ..." (in the game's
 * 800x480 frame) one after another, and writes what the game shows to target/screens/0.png after
 * the start and to 1.png, 2.png ... after each tap.
 *
 * mvn -B -q test -Dtest=StartGame -Dtaps="350,150 175,160"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    /**
     * The host's part of a start: the media host is told about the music, then the activity is
     * built, started and resumed, which starts the game loop.
     */
    static ActivityController<PuppyRun> launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        return Robolectric.buildActivity(PuppyRun.class).setup();
    }

    /**
     * A finger put down and lifted at x, y of the game's frame, sent to the activity's view (the
     * screen, here laid out at 800x480).
     */
    static void tap(Activity activity, int x, int y) {
        View view = activity.getWindow().getDecorView();
        float viewX = x * view.getWidth() / 800f;
        float viewY = y * view.getHeight() / 480f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, viewX, viewY, 0));
    }

    /**
     * What the activity shows on its screen.
     */
    static Bitmap picture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void start() throws Exception {
        ActivityController<PuppyRun> game = launch();
        Activity shown = game.get();
        String taps = System.getProperty("taps", "").trim();
        String[] points = taps.isEmpty() ? new String[0] : taps.split("\\s+");
        File folder = new File("target/screens");
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        for (int i = 0; i <= points.length; i++) {
            if (i > 0) {
                String[] xy = points[i - 1].split(",");
                tap(shown, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            }
            Thread.sleep(1000);
            // an activity that the game starts is built and shown, as the phone would
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, started).setup().get();
            }
            try (OutputStream out = new FileOutputStream(new File(folder, i + ".png"))) {
                picture(shown).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        game.pause().stop().destroy();
    }
}
