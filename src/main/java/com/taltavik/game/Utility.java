/*
 * Float helpers for interpolation and clamping.
 */
package com.taltavik.game;

public class Utility {

    public static float lerp(float from, float to, float amount) {
        return from + (to - from) * amount;
    }

    /**
     * Bounds come first: clamp(0, 10, 12) is 10.
     */
    public static float clamp(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }
}
