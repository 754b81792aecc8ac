package com.taltavik.game;

/**
 * Something TargetLock can lock onto. getX and getY are its centre: a Position's centre is its
 * render point, a MenuItem's its hit box centre.
 */
public interface Positioned {

    default float getX() {
        return getCenterX();
    }

    default float getY() {
        return getCenterY();
    }

    default float getCenterX() {
        return getRenderX();
    }

    default float getCenterY() {
        return getRenderY();
    }

    default float getRenderX() {
        return 0;
    }

    default float getRenderY() {
        return 0;
    }

    default float getWidth() {
        return getScaledWidth();
    }

    default float getHeight() {
        return getScaledHeight();
    }

    default float getScaledWidth() {
        return 0;
    }

    default float getScaledHeight() {
        return 0;
    }

    default boolean isActive() {
        return isHidden();
    }

    default boolean isHidden() {
        return false;
    }

    default void setSelected(boolean selected) {
    }

    default void setScale(float scale) {
    }

    default void resetScale(boolean animate) {
    }

    default void setDepth(float depth) {
    }

    default void setVisible(boolean visible) {
    }
}
