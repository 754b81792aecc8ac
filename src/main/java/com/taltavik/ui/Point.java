/*
 * Holds a 2D position as float x and y built from ints.
 */
package com.taltavik.ui;

public class Point {
    public float y;
    public float x;

    public Point() {
        this.y = 0.0f;
        this.x = 0.0f;
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
