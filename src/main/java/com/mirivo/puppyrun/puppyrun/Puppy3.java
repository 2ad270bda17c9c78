/*
 * Moves the level-three puppy for GameScreen3, whose backgrounds it copies at construction: each
 * update walks it right until x passes 200, then scrolls those backgrounds, adds gravity and moves
 * three shared hit boxes; after succes is set it walks off to the right and raises
 * GameScreen3.success.
 */
package com.mirivo.puppyrun.puppyrun;

import android.graphics.Rect;

public class Puppy3 {
    final int JUMPSPEED = -16;
    private int centerX = -100;
    private int centerY = 250;
    private boolean jumped = false;
    private int speedX = 0;
    private int speedY = 0;
    public static Rect footrect = new Rect(0,0,0,0);
    public static Rect overoll = new Rect(0,0,0,0);
    public static Rect headrect = new Rect(0,0,0,0);
    boolean succes = false;


    private Background bg1;
    private Background bg2;

    public Puppy3() {
        speedX = 5;
        bg1 = GameScreen3.getBg1();
        bg2 = GameScreen3.getBg2();
    }

    public void update() {
        if(!succes) {
            // Both branches need a positive speed, so GameScreen3 setting speedX to 0 halts the
            // puppy and leaves the background speeds alone.
            if (centerX <= 200 && speedX > 0) {
                centerX += speedX;
            }

            if (speedX > 0 && centerX > 200) {

                bg1.setSpeedX(-speedX / 5);
                bg2.setSpeedX(-speedX / 5);
            }
        }else{
            bg1.setSpeedX(0);
            bg2.setSpeedX(0);
            centerX += speedX;
            // After success it walks on, snaps to 800 at 600 and flags GameScreen3.
            if(centerX >= 600){
                // 800 is the right edge of the 800-wide frame, so the sprite is then drawn wholly
                // outside it.
                centerX = 800;
                GameScreen3.success = 1;
            }

        }

        centerY += speedY;
        speedY += 1;
        // From rest at speed 0 the fall covers 0+1+2+3 = 6 pixels over 4 updates before jumped
        // becomes true.
        if (speedY > 3) {
            jumped = true;
        }
        footrect.set(centerX+10,centerY+50,centerX+80,centerY+75);
        overoll.set(centerX-5,centerY-10,centerX+125,centerY+85);
        headrect.set(centerX+20,centerY,centerX+110,centerY+60);
    }

    public void jump() {
        if (!jumped) {
            speedY = JUMPSPEED;
            jumped = true;
        }
    }



    // GETS AND SETS
    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public boolean isJumped() {
        return jumped;
    }

    public int getSpeedX() {
        return speedX;
    }

    public int getSpeedY() {
        return speedY;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setJumped(boolean jumped) {
        this.jumped = jumped;
    }

    public void setSpeedX(int speedX) {
        this.speedX = speedX;
    }

    public void setSpeedY(int speedY) {
        this.speedY = speedY;
    }
}
