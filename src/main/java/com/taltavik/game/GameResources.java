package com.taltavik.game;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The shared drawing resources: libGDX's built-in font, flipped for the y-down cameras, and a
 * 1x1 white texture that fills are stretched from.
 */
public class GameResources {

    public static BitmapFont font;
    public static Texture white;

    public static void load() {
        font = new BitmapFont(true);
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(1, 1, 1, 1);
        pixmap.fill();
        white = new Texture(pixmap);
        pixmap.dispose();
    }
}
