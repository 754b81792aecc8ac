/*
 * Mutable 2D float vector used for direction and tilt maths; scale changes the vector it is given
 * and returns that same object, so callers see their input altered.
 */
package com.taltavik.game2;

public class Vector22 {

    public float x;

    public float y;

    Vector22(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    /**
     * Default is (1, 1), not zero.
     */
    Vector22() {
        this.y = 1.0f;
        this.x = 1.0f;
    }

    Vector22(Vector22 vector22) {
        this.x = vector22.x;
        this.y = vector22.y;
    }

    /**
     * A zero length would divide by zero, so callers test isZero first.
     */
    public void normalize() {
        float invSqrt = 1.0f / ((float) Math.sqrt((this.x * this.x) + (this.y * this.y)));
        this.x *= invSqrt;
        this.y *= invSqrt;
    }

    public static Vector22 scale(float f, Vector22 vector22) {
        vector22.x *= f;
        vector22.y *= f;
        return vector22;
    }

    public static boolean isZero(Vector22 vector22) {
        return vector22.x == 0.0f && vector22.y == 0.0f;
    }

    @Override
    public String toString() {
        return "vx: " + this.x + " vy:" + this.y;
    }
}
