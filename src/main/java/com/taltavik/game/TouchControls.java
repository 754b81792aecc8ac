package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.Texture2;

/**
 * An on-screen direction pad at the bottom left. A press on one of its four keys sends that
 * direction, 114 to 117, to the engine as a key press and is taken from the screens.
 */
public class TouchControls {

    public static TouchControls instance;
    static final int size = 60;
    static final int left = 10;
    static final int top = 600;
    /**
     * Column, row and key code of each pad key, on a 3x3 grid.
     */
    static final int[][] keys = {{1, 0, 114}, {1, 2, 115}, {0, 1, 116}, {2, 1, 117}};

    public static void init() {
        instance = new TouchControls();
    }

    public static boolean handlePress(int x, int y) {
        if (instance == null) {
            return false;
        }
        for (int[] key : keys) {
            int keyX = left + key[0] * size;
            int keyY = top + key[1] * size;
            if (x >= keyX && x < keyX + size && y >= keyY && y < keyY + size) {
                GameApp.instance.engine.keyPressed(key[2]);
                return true;
            }
        }
        return false;
    }

    public static void paint(PolygonSpriteBatch batch) {
        if (instance == null) {
            return;
        }
        for (int[] key : keys) {
            Texture2.fillRect(batch, left + key[0] * size + 2, top + key[1] * size + 2, size - 4, size - 4, 255, 255, 255, 90);
        }
    }
}
