/*
 * Immutable width and height pair whose text form is the width, an x, then the height.
 */
package com.f.a.b.core;

public class ImageSize {
    
    private static final String DIMENSIONS_FORMAT = "%sx%s";
    
    private final int width;
    
    private final int height;

    public ImageSize(int imageWidth, int imageHeight) {
        this.width = imageWidth;
        this.height = imageHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // For width 320 and height 240 this yields 320x240.
        return String.format(DIMENSIONS_FORMAT, width, height);
    }
}
