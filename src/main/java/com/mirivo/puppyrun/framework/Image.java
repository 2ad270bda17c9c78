package com.mirivo.puppyrun.framework;

/**
 * An image loaded by Graphics.newImage, to be drawn with Graphics.drawImage.
 */
public interface Image {
}
