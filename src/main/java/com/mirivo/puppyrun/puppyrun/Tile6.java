/*
 * Scrolling tile for GameScreen6, with the same rules as the earlier screens plus a falling 'e'
 * hazard. The constructor reads that screen's puppy and background and resets the static slow to
 * 0, so a value set before the tiles are built is lost. Each update shifts the tile by five times
 * the background speed minus slow and refreshes r1 when the tile is near the view. It moves 'e'
 * down after a threshold and, if the puppy's overall rectangle overlaps, tests the feet before the
 * head. Touching 'e' is handled only from the side, costing a life and removing the tile.
 */
package com.mirivo.puppyrun.puppyrun;

import android.graphics.Rect;

public class Tile6 {
    private int tileX, tileY,speedX;
    /**
     * Static, so it is shared by all Tile6 objects, and each construction zeroes it.
     */
    static int slow;
    private Puppy6 puppy;
    private Background bg;
    char type;
    public Rect r1;
    /**
     * Counts hits on 'q' or 'w'; only the first lowers livesleft, because the counter is never
     * cleared.
     */
    private int hitonce;

    public Tile6(int col,int row,char type)
    {
        puppy= GameScreen6.getPuppy();
        bg=GameScreen6.getBg1();
        // Col 7, row 5 gives 280, 200.
        tileX=col*40;
        tileY=row*40;
        this.type=type;
        slow=0;
        hitonce=0;
        r1=new Rect();
        // unknown tile types become empty tiles
        if(this.type!='8'&&this.type!='4'&&this.type!='5'&&this.type!='6'&&this.type!='h'&&this.type!='1'&&this.type!='2'&&this.type!='3'&&this.type!='9'&&this.type!='q'&&this.type!='s'&&this.type!='a'&&this.type!='b'&&this.type!='w'&&this.type!='e'&&this.type!='d')
            this.type='0';
    }
    public void update()
    {
        speedX = bg.getSpeedX() * 5;
        // With a background speed of -2 and slow 1, the step is -10-1 = -11 pixels.
        tileX += speedX-slow;
        // Outside -45..805 the tile is neither refreshed nor tested, and an 'e' tile pauses its
        // fall.
        if(tileX < 805 && tileX > -45 ) {
            if (type != '0') {
                if(type=='8'||type=='9')
                {
                    r1.set(tileX,tileY,tileX+40,tileY+40);
                }
                else if(type=='5')
                {
                    r1.set(tileX,tileY,tileX+40,tileY+40);
                }
                else if(type=='4')
                {
                    r1.set(tileX,tileY,tileX+40,tileY+40);
                }
                else if(type=='6')
                {
                    r1.set(tileX,tileY,tileX+40,tileY+40);
                }
                else if(type=='s')
                {
                    r1.set(tileX,tileY,tileX+40,tileY+120);
                }
                else if(type=='q')
                {
                    r1.set(tileX+10,tileY,tileX+20,tileY+40);
                }
                else if(type=='a')
                {
                    r1.set(tileX,tileY,tileX+20,tileY+40);
                }
                else if(type=='b')
                {
                    r1.set(tileX,tileY,tileX+40,tileY+40);
                }
                else if(type=='w')
                {
                    r1.set(tileX+10,tileY+40,tileX+20,tileY+40);
                }
                else if(type=='e')
                {
                    // A 30 by 10 box across the lower part of the cell; it is set before tileY
                    // changes, so it trails by one update.
                    r1.set(tileX,tileY+30,tileX+30,tileY+40);
                    // falls once it has scrolled far enough left; earlier when slowed
                    if(slow==0)
                    {
                        // Moves 8 pixels per update; from tileY 40 it is at 120 after ten updates.
                        if(tileX<350)
                            tileY+=8;
                    }
                    else
                    {
                        if(tileX<470)
                            tileY+=8;
                    }
                }
                

                // Ignored once livesleft is 0.
                if(Rect.intersects(r1,puppy.overoll)&&GameScreen6.livesleft!=0)
                {
                    checkVerticalCollision(puppy.footrect);
                    checkSideCollision(puppy.headrect);
                }
            }
        }
    }
    private void checkSideCollision(Rect r)
    {
        if(Rect.intersects(r1,r)&&type=='s')
        {
            puppy.succes=true;
        }
        else if(Rect.intersects(r1,r)&&(type=='q'||type=='w'))
        {
            hitonce+=1;
            if(hitonce==1)
            {
                Assets.lifemiss.play(10);
                GameScreen6.livesleft--;
            }        }
        else if(Rect.intersects(r1,r)&&type=='b')
        {
            Assets.bonus.play(10);
            GameScreen6.scoreint+=20;
            type='0';
        }
        else if(Rect.intersects(r1,r)&&type=='e')
        {
            // Cleared before the life is lost, so an 'e' tile can cost at most one life.
            type='0';
            Assets.lifemiss.play(10);
            GameScreen6.livesleft--;
        }
    }

    private void checkVerticalCollision(Rect r)
    {
        if(Rect.intersects(r1,r)&&(type=='8'||type=='9'))
        {
            puppy.setJumped(false);
            puppy.setSpeedY(0);
            puppy.setCenterY(tileY-75);
        }
        else if(Rect.intersects(r1,r)&&(type=='q'||type=='w'))
        {
            hitonce+=1;
            if(hitonce==1)
            {
                Assets.lifemiss.play(10);
                GameScreen6.livesleft--;
            }
        }
        else if(Rect.intersects(r1,r)&&type=='a')
        {
            GameScreen6.scoreint+=50;
            type='0';
        }
        else if(Rect.intersects(r1,r)&&type=='b')
        {
            Assets.bonus.play(10);
            GameScreen6.scoreint+=20;
            type='0';
        }

    }


    public int getTileX() {
        return tileX;
    }

    public void setTileX(int tileX) {
        this.tileX = tileX;
    }

    public int getTileY() {
        return tileY;
    }

    public void setTileY(int tileY) {
        this.tileY = tileY;
    }
}
