package com.taltavik.game;

import com.taltavik.game3.Texture2;

class GlyphInfo {
    /**
     * Shared instance: drawColoredText treats a glyph identical to it as a tab.
     */
    public static GlyphInfo EMPTY = new GlyphInfo();
    public Texture2 sprite;
    public int advance;                //spacing
    public int offsetY;					//specifies how to move the letter up or down to be vertically aligned with other letters

}
