package com.mirivo.puppyrun;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The game's Application: it opens the saved preferences, which Settings reads and writes, before
 * any activity starts.
 */
public class GoogleApp extends Application {
    public static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
    }
}
