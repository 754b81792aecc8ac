package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.SpriteFont;

/**
 *  A line of text drawn horizontally centered on the screen
 */
public class CenteredTextLine extends HudNode {
    /**
     * Shared by every line. setFont must run before any line is laid out or drawn, since both read
     * it.
     */
    private static SpriteFont font;
    private static int fontOffset;
    private String text; // stored in upper case

    /**
     * Creates a simple text line element
     * @param text the text to be drawn
     */
    public CenteredTextLine(String text) {
        // Converted once here so the width measurement and the drawing both use the upper-case
        // form.
        this.text = text.toUpperCase();
    }

    /**
     * Calculates its end from the font's line height and the line offset
     * @see HudNode#layout(float)
     */
    @Override
    public void layout(float start) {
        this.start = start;

        // For example, a 20 px line height with offset 5 gives end = start + 25.
        this.end = this.getFont().getLineHeight() + fontOffset + this.start;
    }

    /**
     * Draws the text at half scale, centered on the screen width
     * @param pb the batch to draw with
     */
    @Override
    void draw(PolygonSpriteBatch pb) {
        // The width is halved again because the text is drawn at scale 0.5. For example, screen
        // 800 and string width 200 give x = 400 - 50 = 350.
        int x = (int)(GameManager.screenWidth / 2 - font.getStringWidth(text) / 2 * 0.5f);
        font.drawScaledText(text, pb, x, (int)getStart(), 255,255,0,255,
				0.5f);
    }

    public SpriteFont getFont() {
        return font;
    }

    /**
     * The font used to draw
     * @param newFont the font
     * @param newOffset the spacing added to the line height
     */
    public static void setFont(SpriteFont newFont, int newOffset) {
        font = newFont;
        fontOffset = newOffset;
    }

    /**
     * Only the font is cleared. The offset keeps its last value until the next setFont.
     */
    public static void clearFont() {
        font = null;
    }
}
