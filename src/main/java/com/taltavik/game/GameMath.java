package com.taltavik.game;

/**
 * Angles are degrees. The screen's y grows downward, so straight up is 90.
 */
public class GameMath {

    public static float distance(Position a, Position b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Into [0, 360).
     */
    public static float normalizeAngle(float angle) {
        float normalized = angle % 360.0f;
        return normalized < 0 ? normalized + 360.0f : normalized;
    }

    /**
     * The direction from the first point to the second: 0 right, 90 up, 180 left, -90 down.
     */
    public static double angleBetween(float fromX, float fromY, float toX, float toY) {
        return Math.toDegrees(Math.atan2(fromY - toY, toX - fromX));
    }

    public static float wave(float angle) {
        return (float) Math.sin(Math.toRadians(angle));
    }
}
