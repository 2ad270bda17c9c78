/*
 * Represents one 40-pixel tile of the first game screen that scrolls with the background and
 * reacts when the puppy touches it. The constructor takes the puppy and background from
 * GameScreen1, so both must exist before any tile is built. Each update moves the tile and
 * rebuilds r1 while it is near the visible area. If r1 overlaps the puppy, update runs the foot
 * check and then the head check, which change lives, score and the puppy's state.
 */
package com.mirivo.puppyrun.puppyrun;

import android.graphics.Rect;

public class Tile1 {
    private int tileX, tileY,speedX;
    private Puppy puppy;
    private Background bg;
    char type;
    public Rect r1;
    /**
     * Counts 'q' touches and is never reset, so only the first touch costs a life and each 'q'
     * tile takes at most one life.
     */
    private int hitonce;

    public Tile1(int col,int row,char type)
    {
        puppy=GameScreen1.getPuppy();
        bg=GameScreen1.getBg1();
        // Grid to pixels: col 3, row 10 gives tileX 120, tileY 400.
        tileX=col*40;
        tileY=row*40;
        this.type=type;
        hitonce=0;
        r1=new Rect();
        // unknown tile types become empty tiles
        if(this.type!='8'&&this.type!='4'&&this.type!='5'&&this.type!='6'&&this.type!='h'&&this.type!='1'&&this.type!='2'&&this.type!='3'&&this.type!='q'&&this.type!='s'&&this.type!='a'&&this.type!='b')
            this.type='0';
    }
    public void update()
    {

         // A background speed of -1 moves the tile 5 pixels per update.
         speedX = bg.getSpeedX() * 5;
         tileX += speedX;
        // Tiles whose left edge is outside -45..805 (exclusive) get no new rectangle and no
        // collision test.
        if(tileX < 805 && tileX > -45 ) {
            if (type != '0') {
                if (type == '8') {
                    r1.set(tileX, tileY, tileX + 40, tileY + 40);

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
                    // 'q' uses only a 10-pixel strip in the middle of its cell.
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

                // Nothing is checked once livesleft reaches 0.
                if(Rect.intersects(r1,puppy.overoll)&&GameScreen1.livesleft!=0)
                {
                    // Feet go first: a 'b' collected here becomes '0', so the head check cannot
                    // score it again in the same update.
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
        else if(Rect.intersects(r1,r)&&type=='q')
        {
            hitonce+=1;
            if(hitonce==1)
            {
                Assets.lifemiss.play(10);
                GameScreen1.livesleft--;
            }
        }
        else if(Rect.intersects(r1,r)&&type=='b')
        {
            Assets.bonus.play(10);
            GameScreen1.scoreint+=20;
            // A collected bonus becomes '0', so later updates skip it.
            type='0';
        }
    }

    private void checkVerticalCollision(Rect r)
    {
        if(Rect.intersects(r1,r)&&type=='8')
        {
            puppy.setJumped(false);
            puppy.setSpeedY(0);
            // Places the centre 75 pixels above the tile top, so tileY 400 puts it at 325 and the
            // puppy stands on the tile.
            puppy.setCenterY(tileY-75);
        }
        else if(Rect.intersects(r1,r)&&type=='q')
        {
            hitonce+=1;
            if(hitonce==1)
            {
                Assets.lifemiss.play(10);
                GameScreen1.livesleft--;
            }
        }
        else if(Rect.intersects(r1,r)&&type=='a')
        {
            GameScreen1.scoreint+=50;
            type='0';
        }
        else if(Rect.intersects(r1,r)&&type=='b')
        {
            Assets.bonus.play(10);
            GameScreen1.scoreint+=20;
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
