/*
 * Wraps the shared frame buffer in one Canvas, so every draw call lands in the bitmap that
 * AndroidRenderView scales onto the view. Images are decoded from the assets as RGB_565 to match
 * that buffer.
 */
package com.mirivo.puppyrun.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mirivo.puppyrun.framework.Graphics;
import com.mirivo.puppyrun.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the frame buffer with a Canvas and loads images from the assets.
 */
class AndroidGraphics implements Graphics {
    private final AssetManager assets;
    private final Canvas canvas;
    /**
     * Reused by each partial draw instead of allocating two rectangles per call.
     */
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.canvas = new Canvas(frameBuffer);
    }

    @Override
    public Image newImage(String fileName, ImageFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = assets.open(fileName)) {
            return new AndroidImage(BitmapFactory.decodeStream(in, null, options));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load image '" + fileName + "'", e);
        }
    }

    @Override
    public void drawImage(Image image, int x, int y) {
        // A null Paint draws the bitmap as it is.
        canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
    }

    @Override
    public void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        src.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        // The target is the same size as the source, so nothing is scaled. For example, srcX 40,
        // srcY 0, 40 by 40 drawn at 100, 200 copies (40,0)-(80,40) to (100,200)-(140,240).
        dst.set(x, y, x + srcWidth, y + srcHeight);
        canvas.drawBitmap(((AndroidImage) image).bitmap, src, dst, null);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }
}
