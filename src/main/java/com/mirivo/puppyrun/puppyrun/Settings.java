/*
 * Keeps game-wide state in statics: lives and score for the current run, a five-slot high-score
 * table and a four-slot flag array. save writes both arrays as JSON text under two keys in
 * GoogleApp.preferences, and load replaces them from there, so the preferences must be ready
 * before either call.
 */
package com.mirivo.puppyrun.puppyrun;

import android.content.SharedPreferences;

import com.mirivo.puppyrun.GoogleApp;

import org.json.JSONArray;
import org.json.JSONException;

public class Settings {

    private static String PREF_HIGH_SCORES = "preference_high_scores?";
    private static String PREF_LEVEL_LOCK = "preference_level_lock?";


    public static int livesleft = 3;
    public static int score = 0;

    public static int[] highscores = new int[] { 0, 0, 0, 0, 0 };
    /**
     * Defaults are all 1; MainMenuScreen uses slot 1 as its music on/off flag.
     */
    public static int[] levellock = new int[] { 1, 1, 1, 1 };

    public static void load() {
        highscores = getScores();
        levellock = getLevelLock();
    }

    public static void save() {

        JSONArray jsonArrayScores = new JSONArray();
        for (int h = 0; h < Settings.highscores.length; h++) jsonArrayScores.put(highscores[h]);

        JSONArray jsonArrayLocks = new JSONArray();
        for (int h = 0; h < Settings.levellock.length; h++) jsonArrayLocks.put(levellock[h]);

        SharedPreferences.Editor editor = GoogleApp.preferences.edit();
        editor.putString(PREF_HIGH_SCORES,jsonArrayScores.toString());
        editor.putString(PREF_LEVEL_LOCK,jsonArrayLocks.toString());
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Keeps the table in descending order: it finds the first entry lower than value, shifts that
     * entry and the rest down one slot, and drops the last. For example, [50,40,30,20,10] plus 35
     * gives [50,40,35,30,20], while a value no higher than the last entry is ignored. Nothing is
     * saved here.
     */
    public static void addScore(int value) {

        for(int i=0; i<Settings.highscores.length; i++) {
            if (highscores[i]>=value) continue;
            for(int j=Settings.highscores.length-1; j>i; j--) {
                highscores[j]=highscores[j-1];
            }
            highscores[i]=value;
            break;
        }
    }

    private static int[] getScores() {
        try {
            JSONArray jsonArrayScores = new JSONArray( GoogleApp.preferences.getString(PREF_HIGH_SCORES,""));
            int[] scores = new int[5];
            // Only the first five stored values are used; a shorter array leaves zeros, and an
            // entry that can't be read as a number sends the whole read to the catch.
            for(int i = 0; i < jsonArrayScores.length(); i++){
                if (i > 4)
                {
                    return scores;
                }
                scores[i] = jsonArrayScores.getInt(i);
            }
            return scores;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new int[] { 0, 0, 0, 0, 0 };
    }

    private static int[] getLevelLock() {
        try {
            JSONArray jsonArrayLevels = new JSONArray( GoogleApp.preferences.getString(PREF_LEVEL_LOCK,""));
            int[] levellock = new int[4];
            // A stored array shorter than four leaves its missing slots at 0, not the default 1.
            for(int i = 0; i < jsonArrayLevels.length(); i++){
                if (i > 3)
                {
                    return levellock;
                }
                levellock[i] = jsonArrayLevels.getInt(i);
            }
            return levellock;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new int[] { 1, 1, 1, 1 };
    }
}
