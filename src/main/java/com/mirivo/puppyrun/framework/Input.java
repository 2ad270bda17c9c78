package com.mirivo.puppyrun.framework;

import java.util.List;

/**
 * Touches on the game's view.
 */
public interface Input {

    /**
     * A finger put down (type 0) or lifted (type 1) at x, y in the game's 800x480 frame.
     */
    class TouchEvent {
        public int type;
        public int x, y;
    }

    /**
     * The touches since the last call, oldest first.
     */
    List<TouchEvent> getTouchEvents();
}
