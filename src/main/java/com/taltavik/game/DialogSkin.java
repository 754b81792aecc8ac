/*
 * Loads the dialog box and button nine-patch textures, wraps them in scene2d drawables and loads
 * the dialog font. Every static field starts null, so load must run before any of them is read.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class DialogSkin {
    static Texture boxTexture;
    static Texture buttonTexture;
    static NinePatchDrawable buttonDrawable;

    static NinePatchDrawable outerDrawable;

    static NinePatchDrawable boxDrawable;
    static NinePatch buttonPatch;

    static NinePatch boxPatch;

    public static SpriteFont dialogFont;


    public static void load() {

        boxTexture = new Texture("images/dialogBox/boxpatch.9.png");
        // The four numbers are the left, right, top and bottom border widths that libGDX NinePatch
        // keeps unstretched.
        boxPatch = new NinePatch(boxTexture, 182, 203, 90, 105);

        buttonTexture = new Texture("images/dialogBox/buttonpatch.9.png");
        buttonPatch = new NinePatch(buttonTexture, 23, 24, 20, 19);

        boxDrawable = new NinePatchDrawable(boxPatch);
        // boxDrawable and outerDrawable wrap the same boxPatch.
        outerDrawable = new NinePatchDrawable(boxPatch);
        buttonDrawable = new NinePatchDrawable(buttonPatch);

        try {
            dialogFont = new SpriteFont("fonts/gameplay/fonts");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
