/*
 * Holds a rectangle as float edges set from int coordinates, and can shrink it toward its centre
 * by a percentage of its size.
 */
package com.taltavik.ui;

public class Bounds {
    public float bottom;
    public float right;
    public float top;
    public float left;

    public Bounds() {
        this.bottom = 0.0f;
        this.right = 0.0f;
        this.top = 0.0f;
        this.left = 0.0f;
    }

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static void setBounds(Bounds bounds, int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    /**
     * Treats inset as a total percent of width and height, split half to each side, and integer
     * halving drops odd remainders: inset 20 on width 200 moves left and right in by 20 each,
     * while inset 5 acts like 4.
     */
    public void inset(int inset) {
        int halfInset = inset / 2;
        float width = this.right - this.left;
        float height = this.bottom - this.top;
        this.left += halfInset * width / 100.0f;
        this.right -= halfInset * width / 100.0f;
        this.top += halfInset * height / 100.0f;
        this.bottom -= halfInset * height / 100.0f;
    }
}
