package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game3.Texture2;

/**
 * The cursor a gamepad or remote moves: keys 114 to 117 step it up, down, left and right while a
 * key is held, and it is drawn while active.
 */
public class Controls {

    public static boolean active;
    public static boolean extendedKeys;
    public static Position cursor = new Position(240, 400);
    static final int step = 20;

    public static void keyPressed(int keyCode) {
        switch (keyCode) {
            case 114:
                cursor.y = Math.max(0, cursor.y - step);
                break;
            case 115:
                cursor.y = Math.min(GameManager.screenHeight, cursor.y + step);
                break;
            case 116:
                cursor.x = Math.max(0, cursor.x - step);
                break;
            case 117:
                cursor.x = Math.min(GameManager.screenWidth, cursor.x + step);
                break;
        }
    }

    public static void keyReleased(int keyCode) {
    }

    public static void paint(PolygonSpriteBatch batch) {
        Texture2.fillRect(batch, cursor.x - 8, cursor.y - 1, 16, 3, 255, 255, 255, 255);
        Texture2.fillRect(batch, cursor.x - 1, cursor.y - 8, 3, 16, 255, 255, 255, 255);
    }
}
