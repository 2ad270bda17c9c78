/*
 * Keeps the game's images, sounds and menu music in public static fields that screens read
 * directly. For example, GameScreen1 takes its background, tile sheet and four puppy frames from
 * here. load creates the menu theme through the game's audio and sets it to loop.
 */
package com.mirivo.puppyrun.puppyrun;

import com.mirivo.puppyrun.framework.Image;
import com.mirivo.puppyrun.framework.Music;
import com.mirivo.puppyrun.framework.Sound;

public class Assets {
    
    public static Image mainmenu;
    public static Image background;
    public static Image tiles;
    public static Image puppy1;
    public static Image puppy2;
    public static Image puppy3;
    public static Image puppy4;
    public static Image house;
    public static Sound lifemiss;
    public static Sound bonus;
    public static Sound button;
    public static Music menutheme;  
    public static Image hangingstone;
    public static Image firingstone;
    public static Image life;
    public static Image sound;
    public static Image numbers;
    public static Image level;
    public static Image gameassets;
    public static Image tutorial;
    
    /**
     * Only the menu theme is created here. Volume 0.99f is just below full. The game screens pause
     * the theme when Settings.levellock[1] is 1.
     */
    public static void load(PuppyRun game) {
        
        //createMusic
        menutheme = game.getAudio().createMusic("menutheme.ogg");
        menutheme.setLooping(true);
        menutheme.setVolume(0.99f);
        
    }
}
