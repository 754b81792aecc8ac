package com.taltavik.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Text word-wrapped to a width and drawn centred on a point. height is the wrapped block's height
 * at the label's scale.
 */
public class TextLabel {

    public int height;
    private final SpriteFont font;
    private final String[] lines;
    private final float scale;
    private final int spacing;

    /**
     * The alignment arguments and the colours are accepted as given; lines are always centred and
     * drawn in the colour passed to draw.
     */
    public TextLabel(SpriteFont font, int width, String text, int alignX, int alignY, float scale, int spacing, Color color, Color shadow) {
        this.font = font;
        this.scale = scale;
        this.spacing = spacing;
        this.lines = SpriteFont.wrapText(text, width, font, ' ', scale);
        this.height = (int) (lines.length * (font.getLineHeight() * scale + spacing));
    }

    public void draw(PolygonSpriteBatch batch, float centerX, float centerY, float drawScale, int r, int g, int b, int a) {
        float lineScale = scale * drawScale;
        float y = centerY - height * drawScale / 2;
        for (String line : lines) {
            font.drawScaledText(line, batch, centerX - font.measureWidth(line) * lineScale / 2, y, r, g, b, a, lineScale);
            y += (font.getLineHeight() * scale + spacing) * drawScale;
        }
    }
}
