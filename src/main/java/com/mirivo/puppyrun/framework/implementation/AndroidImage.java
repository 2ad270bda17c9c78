/*
 * Carries the decoded bitmap, which AndroidGraphics casts back to and draws.
 */
package com.mirivo.puppyrun.framework.implementation;

import android.graphics.Bitmap;

import com.mirivo.puppyrun.framework.Image;

class AndroidImage implements Image {
    final Bitmap bitmap;

    AndroidImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
