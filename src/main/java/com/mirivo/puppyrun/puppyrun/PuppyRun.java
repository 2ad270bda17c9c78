/*
 * Game activity: it keeps its base context in a static for screens that launch activities. When
 * AndroidGame asks for the first screen, it loads assets once per instance, reads the eight raw
 * level files into static strings, and returns a LoadingScreen. The Back key is handed to
 * whichever screen is current.
 */
package com.mirivo.puppyrun.puppyrun;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.mirivo.puppyrun.R;
import com.mirivo.puppyrun.framework.Screen;
import com.mirivo.puppyrun.framework.implementation.AndroidGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PuppyRun extends AndroidGame {
    /**
     * This is an instance field, so Assets.load runs once per activity object even if
     * getInitScreen is called again.
     */
    boolean firstTimeCreate = true;
    public static String level1;
    public static String level2;
    public static String level3;
    public static String level4;
    public static String level5;
    public static String level6;
    public static String level7;
    public static String level8;

    /**
     * Set in onCreate; MainMenuScreen copies it when it is constructed, so it must be set before
     * that screen is built.
     */
    public static Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getBaseContext();


    }

    @Override
    public Screen getInitScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        if (firstTimeCreate) {
            Assets.load(this);
            firstTimeCreate = false;
        }
        // Unlike the assets, the levels are re-read on every getInitScreen call.
        level1 = convertStreamToString(getResources().openRawResource(R.raw.level1));
        level2 = convertStreamToString(getResources().openRawResource(R.raw.level2));
        level3 = convertStreamToString(getResources().openRawResource(R.raw.level3));
        level4 = convertStreamToString(getResources().openRawResource(R.raw.level4));
        level5 = convertStreamToString(getResources().openRawResource(R.raw.level5));
        level6 = convertStreamToString(getResources().openRawResource(R.raw.level6));
        level7 = convertStreamToString(getResources().openRawResource(R.raw.level7));
        level8 = convertStreamToString(getResources().openRawResource(R.raw.level8));

        return new LoadingScreen(this);
    }
    @Override
    public void onBackPressed() {
        getCurrentScreen().backButton();
    }

    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line is rejoined with a single
                // newline; a CRLF file comes back with LF only, and the result ends in a newline
                // unless the file is empty.
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // A read error is logged, and whatever was read up to that point is returned.
            Log.w("LOG", e.getMessage());
        } finally {
            try {
                // Closing in finally releases the raw resource stream on both paths.
                is.close();
            } catch (IOException e) {
                Log.w("LOG", e.getMessage());
            }
        }
        return sb.toString();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
