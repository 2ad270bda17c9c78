package com.mirivo.puppyrun.puppyrun;

import com.mirivo.puppyrun.framework.Image;

import java.util.ArrayList;

/**
 * Cycles through its frames, each shown for its duration; update adds the time that has passed.
 */
public class Animation {
    private final ArrayList<Image> images = new ArrayList<>();
    /**
     * When each frame ends, counted from the start of the cycle.
     */
    private final ArrayList<Integer> ends = new ArrayList<>();
    private int time;

    public void addFrame(Image image, int duration) {
        images.add(image);
        ends.add(length() + duration);
    }

    public void update(int elapsed) {
        if (length() > 0) {
            time = (time + elapsed) % length();
        }
    }

    public Image getImage() {
        for (int i = 0; i < images.size(); i++) {
            if (time < ends.get(i)) {
                return images.get(i);
            }
        }
        return null;
    }

    private int length() {
        return ends.isEmpty() ? 0 : ends.get(ends.size() - 1);
    }
}
