package com.mirivo.puppyrun.framework;

/**
 * Draws into the game's 800x480 frame.
 */
public interface Graphics {

    enum ImageFormat {
        RGB565
    }

    /**
     * Loads an image from the assets.
     */
    Image newImage(String fileName, ImageFormat format);

    /**
     * Draws the whole image with its top left corner at x, y.
     */
    void drawImage(Image image, int x, int y);

    /**
     * Draws the part of the image at srcX, srcY of srcWidth by srcHeight with its top left corner
     * at x, y.
     */
    void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);

    /**
     * Covers the frame with one colour; an alpha below 255 lets what is drawn under it show.
     */
    void drawARGB(int a, int r, int g, int b);
}
