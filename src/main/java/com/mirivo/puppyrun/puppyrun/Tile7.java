/*
 * Defines a level tile that moves horizontally with the background each frame, keeps a collision
 * rectangle r1 sized by its type character, and applies what touching the puppy does: landing on
 * ground, losing a life, scoring, or setting the success flag. The constructor turns grid cells
 * into pixels and maps any unlisted type to '0', which update skips. update shifts tileX, then
 * rebuilds r1 and tests collisions only inside a band around the screen. It also calls the
 * vertical check on the puppy's foot rectangle before the side check on its head rectangle.
 * Collected or spent tiles become '0' so they react once.
 */
package com.mirivo.puppyrun.puppyrun;

import android.graphics.Rect;

public class Tile7 {
	private int tileX, tileY;
	char type;
	public Rect r1;
	private Background bg;
	private int speedX;
	/**
	 * Static, so one value is shared by every Tile7; each constructor call resets it to 0, and the
	 * 'e' tile uses it to choose its drop threshold.
	 */
	static int slow;
	private Puppy7 puppy;
	/**
	 * Counts overlaps with a 'q' or 'w' tile; a life is taken only when the count first reaches 1,
	 * so a tile touched over several frames costs one life.
	 */
	private int  hitonce;

	

	
	public Tile7(int tilex, int tiley, char type) {
		
		bg = GameScreen7.getBg1();
		puppy = GameScreen7.getPuppy();
		
		// Grid to pixels at 40 per cell: tilex 3 gives tileX 120.
		this.tileX = tilex * 40;
		this.tileY = tiley * 40;
		this.type = type; //0 is skyy, 1 is flat ground, 2 is sub ground,5 is left ground edge, 4 is right ground edge, 6 is corner ground edge
		this.slow = 0;
		this.hitonce=0;
		
		r1 = new Rect();
		// Whitelist of known types; '1', '2', '3', 'h' and 'd' survive here but get no rectangle
		// in update.
		if (this.type != '8' && this.type != '4' && this.type != '5'
				&& this.type != '6' && this.type != 'h' && this.type != '1'
				&& this.type != '2' && this.type != '3' && this.type != '9' && this.type != 'q'
				&& this.type != 's' && this.type != 'a' && this.type != 'b'
				&& this.type != 'w' && this.type != 'e'&& this.type != 'd' && this.type != 'r') {
			this.type = '0';
		}
	}

	public void update() {

		speedX = 5 * bg.getSpeedX();

		// If getSpeedX returned -1 and slow were 2, the tile would move 5 + 2 = 7 px toward
		// smaller x this frame.
		tileX += speedX - slow;

		// Outside -45..805 the rectangle keeps its last value and no collision is tested.
		if (tileX < 805 && tileX > -45) {
			if(this.type != '0'){
				if (this.type == '8' || this.type == '9') {
					r1.set(tileX, tileY, tileX + 40, tileY + 40);
				}
				else if (this.type == '5') {
					r1.set(tileX, tileY, tileX + 40, tileY + 40);
				}

				else if (this.type == '4') {
					r1.set(tileX, tileY, tileX + 40, tileY + 40);
				} else if (this.type == '6') {
					r1.set(tileX, tileY, tileX + 40, tileY + 40);
				}
				else if (this.type == 's') {
					// The 's' box spans three cells (120 px) so the goal is hard to miss
					// vertically.
					r1.set(tileX, tileY, tileX + 40, tileY + 120);
				}
				else if(this.type == 'q'){
					r1.set(tileX + 10, tileY, tileX + 20, tileY + 40); //костаки
				}
				else if(this.type == 'a'){
					r1.set(tileX, tileY, tileX + 20, tileY + 40); 
				}
				else if(this.type == 'b'){
					r1.set(tileX, tileY, tileX + 40, tileY + 40); //бонус
				}
				else if(this.type == 'w'){
					// Top and bottom are both tileY + 40, so this box is a 10 px line along the
					// tile's lower edge.
					r1.set(tileX + 10, tileY + 40, tileX + 20, tileY + 40); //под водой
				}
				else if(this.type == 'e'){
					
					// r1 is set before tileY changes, so the hit box trails the drawn drop by one
					// frame; the drop starts at x 350, or 470 while slow is nonzero.
					r1.set(tileX, tileY + 30, tileX + 30, tileY + 40); //врата
					if (slow == 0){
						if (tileX < 350) {
							tileY += 8;
						}
					}
					else{
						if (tileX < 470) {
							tileY += 8;
						}
					}
				}
				else if(this.type == 'r'){
					r1.set(tileX, tileY, tileX + 20, tileY + 40);
					// Adds 8 px of extra leftward motion per frame on top of the scroll.
					if (tileX <= 800){
							tileX -= 8;
					}
				}

				// The foot check runs first, so a 'b' collected there is already '0' and the head
				// check cannot score it again in the same frame.
				if (Rect.intersects(r1, puppy.overoll) && GameScreen7.livesleft!=0) {
					checkVerticalCollision(puppy.footrect);
					checkSideCollision(puppy.headrect);
				}
	
			}
		}

	}
	
	private void checkSideCollision(Rect r2) {
		
		// Reaching the 's' tile sets the puppy's success flag.
		if (Rect.intersects(r1, r2) && this.type == 's') {
			puppy.succes = true;
		}
		else if (Rect.intersects(r1, r2) && (this.type == 'q' || this.type == 'w')) {//коцкаки
			// only the first hit on this tile costs a life
			this.hitonce++;
			if ( hitonce == 1){
				Assets.lifemiss.play(10f);
				GameScreen7.livesleft--;
			}
		}
		else if (Rect.intersects(r1, r2) &&  this.type == 'b') {
			Assets.bonus.play(10f);
			GameScreen7.scoreint+=20;
			this.type = '0';
		}
		else if (Rect.intersects(r1, r2) && (this.type == 'e' || this.type == 'r')) {
			// Set to '0' first so later frames skip this tile and the life is taken once.
			this.type = '0';
			Assets.lifemiss.play(10f);
			GameScreen7.livesleft--;	
		}
	}

	private void checkVerticalCollision(Rect r2) {
		if (Rect.intersects(r1, r2) && (this.type == '8' || this.type == '9')) {
			puppy.setJumped(false);
			puppy.setSpeedY(0);
			// Snaps the puppy onto the tile: tileY 360 puts its centre at 285.
			puppy.setCenterY(tileY - 75);
		}
		else if (Rect.intersects(r1, r2) && (this.type == 'q' || this.type == 'w')) {//коцкаки
			this.hitonce++;
			if ( hitonce == 1){
				Assets.lifemiss.play(10f);
				GameScreen7.livesleft--;
			}
		}
		else if (Rect.intersects(r1, r2) &&  this.type == 'a') {//онигириета
			// 'a' is only picked up by the foot rectangle, giving 50 points with no sound.
			GameScreen7.scoreint+=50;
			this.type = '0';
		}
		else if (Rect.intersects(r1, r2) &&  this.type == 'b') {
			Assets.bonus.play(10f);
			GameScreen7.scoreint+=20;
			this.type = '0';
		}
	}

	/**
	 * Position is in pixels, not grid cells.
	 */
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
