/*
 * An immutable size: both fields are final, and values are stored without checks, so zero or
 * negative sizes pass through.
 */
package com.ixvavan.instazz.model;

/**
 * A width and height in pixels.
 */
public class Dimension {

    private final int width;
    private final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
