/*
 * Touches arrive on the UI thread through onTouch and are taken on the game loop thread by
 * getTouchEvents. The lock on this instance guards the pending list between the two threads.
 */
package com.mirivo.puppyrun.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.mirivo.puppyrun.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touches on the game's view, turned into the game's 800x480 frame, until the game
 * loop takes them.
 */
class AndroidInput implements Input, View.OnTouchListener {
    private List<TouchEvent> pending = new ArrayList<>();

    AndroidInput(View view) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int type;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                type = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                type = 1;
                break;
            default:
                // Moves and other actions are consumed but not queued.
                return true;
        }
        TouchEvent touch = new TouchEvent();
        touch.type = type;
        int pointer = event.getActionIndex();
        // The view may be any size. On a view 1600 wide, x 1200 becomes 1200 * 800 / 1600 = 600.
        touch.x = (int) (event.getX(pointer) * AndroidGame.FRAME_WIDTH / view.getWidth());
        touch.y = (int) (event.getY(pointer) * AndroidGame.FRAME_HEIGHT / view.getHeight());
        synchronized (this) {
            pending.add(touch);
        }
        return true;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> events = pending;
        // Handing over the whole list and starting a new one leaves the caller as sole owner of
        // what it got.
        pending = new ArrayList<>();
        return events;
    }
}
