/*
 * Shared text colour, an editable copy of libGDX white.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.Color;

public class Palette {

    public static Color textColor = new Color(Color.WHITE);
}
