/*
 * A full image lazily creates its own libGDX Texture and adds itself to a static list while that
 * texture exists. A sub-image owns no texture: it points at the root image with accumulated
 * offsets, so it shares the root's texture and its reloading. Every image draw fills one shared
 * TextureRegion, sets the batch colour for the tint and sets it back to white afterwards, so a
 * tint does not carry into the next batch draw. Text goes through the shared font from
 * GameResources and is measured with one reused GlyphLayout.
 */
package com.taltavik.game3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.taltavik.game.GameResources;

import java.util.ArrayList;

/**
 * An image loaded from an internal path, or a region of one, with the static drawing helpers the
 * game uses. The cameras are y-down, so images and text are flipped to stand upright, y is the top
 * edge and a positive rotation turns counter-clockwise on screen. Four ints after x and y are a
 * tint r, g, b, a from 0 to 255. A released image is loaded again when it is next drawn.
 */
public class Texture2 {

    /**
     * Full images whose texture currently exists; releaseAll empties it.
     */
    private static final ArrayList<Texture2> loaded = new ArrayList<>();
    /**
     * Each region() call overwrites this, so a returned region is valid only until the next call.
     */
    private static final TextureRegion region = new TextureRegion();
    /**
     * Reused by getStringWidth to avoid a new layout per measurement.
     */
    private static final GlyphLayout layout = new GlyphLayout();
    /**
     * Applied to the font only by prepareText.
     */
    private static Color textColor = Color.WHITE;

    private final String path;
    /**
     * The root full image for a sub-image; null for a full image.
     */
    private final Texture2 source;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    /**
     * null until first needed and again after dispose.
     */
    private Texture texture;

    public Texture2(String path) {
        // Internal file handles take relative paths, so a leading slash is dropped.
        this.path = path.startsWith("/") ? path.substring(1) : path;
        this.source = null;
        this.x = 0;
        this.y = 0;
        // Reading the size creates the texture, so a full image is loaded as soon as it is built.
        this.width = texture().getWidth();
        this.height = texture().getHeight();
    }

    private Texture2(Texture2 image, int x, int y, int width, int height) {
        this.path = null;
        // Chains flatten to the root and offsets add up: a cut at 4,0 of a cut at 32,0 starts at
        // 36,0 in the full image.
        this.source = image.source == null ? image : image.source;
        this.x = image.x + x;
        this.y = image.y + y;
        this.width = width;
        this.height = height;
    }

    private Texture texture() {
        // A sub-image borrows the root's texture, so the root reloads it if it was released.
        if (source != null) {
            return source.texture();
        }
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(path));
            // Added only when a texture is created, so each loaded root appears once.
            loaded.add(this);
        }
        return texture;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void dispose() {
        // Does nothing for a sub-image. Disposing the root frees the texture for all its
        // sub-images until a draw reloads it.
        if (source == null && texture != null) {
            texture.dispose();
            texture = null;
            loaded.remove(this);
        }
    }

    public static Texture2 getSubImage(Texture2 image, int x, int y, int width, int height) {
        return new Texture2(image, x, y, width, height);
    }

    public static Texture2 createSubImage(Texture2 image, int x, int y, int width, int height) {
        return new Texture2(image, x, y, width, height);
    }

    /**
     * Releases every loaded image.
     */
    public static void releaseAll() {
        // Iterates over a copy because dispose removes entries from loaded.
        for (Texture2 image : new ArrayList<>(loaded)) {
            image.dispose();
        }
    }

    public static void resetDrawState() {
        textColor = Color.WHITE;
    }

    /**
     * The part of the image from srcX, srcY of size srcWidth x srcHeight (-1 for the whole image),
     * flipped to stand upright.
     */
    private TextureRegion region(int srcX, int srcY, int srcWidth, int srcHeight) {
        region.setTexture(texture());
        // Negative srcX or srcY count as 0, and a negative size means this image's full width or
        // height. Offsets are relative to this image's place in the root.
        region.setRegion(x + Math.max(srcX, 0), y + Math.max(srcY, 0),
                srcWidth < 0 ? width : srcWidth, srcHeight < 0 ? height : srcHeight);
        // setRegion sets fresh coordinates, so the shared region is flipped once per call rather
        // than toggled.
        region.flip(false, true);
        return region;
    }

    private static void tint(Batch batch, int r, int g, int b, int a) {
        // Maps 0–255 to 0–1; for example, 128 becomes about 0.502.
        batch.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    public static void drawImage(Batch batch, Texture2 image, float x, float y) {
        draw(batch, image, x, y, 255, 255, 255, 255);
    }

    public static void drawImage(Batch batch, Texture2 image, float x, float y, int r, int g, int b, int a) {
        draw(batch, image, x, y, r, g, b, a);
    }

    public static void draw(Batch batch, Texture2 image, float x, float y) {
        draw(batch, image, x, y, 255, 255, 255, 255);
    }

    public static void draw(Batch batch, Texture2 image, float x, float y, int r, int g, int b, int a) {
        tint(batch, r, g, b, a);
        batch.draw(image.region(0, 0, -1, -1), x, y);
        batch.setColor(Color.WHITE);
    }

    public static void draw(Batch batch, Texture2 image, float x, float y, float pivotX, float pivotY, float rotation, float scaleX, float scaleY) {
        draw(batch, image, x, y, pivotX, pivotY, rotation, scaleX, scaleY, 255);
    }

    public static void draw(Batch batch, Texture2 image, float x, float y, float pivotX, float pivotY, float rotation, float scaleX, float scaleY, int alpha) {
        draw(batch, image, x, y, -1, -1, -1, -1, 255, 255, 255, alpha, pivotX, pivotY, rotation, scaleX, scaleY);
    }

    public static void drawImageScaled(Batch batch, Texture2 image, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight,
                                       int r, int g, int b, int a, float pivotX, float pivotY, float rotation, float scaleX, float scaleY) {
        draw(batch, image, x, y, srcX, srcY, srcWidth, srcHeight, r, g, b, a, pivotX, pivotY, rotation, scaleX, scaleY);
    }

    /**
     * Draws part of the image tinted, scaled and rotated about the pivot, which is relative to x,
     * y.
     */
    public static void draw(Batch batch, Texture2 image, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight,
                            int r, int g, int b, int a, float pivotX, float pivotY, float rotation, float scaleX, float scaleY) {
        TextureRegion part = image.region(srcX, srcY, srcWidth, srcHeight);
        tint(batch, r, g, b, a);
        // The width and height are the region's own, so a scale of 1 keeps pixel size.
        batch.draw(part, x, y, pivotX, pivotY, part.getRegionWidth(), part.getRegionHeight(), scaleX, scaleY, -rotation);
        batch.setColor(Color.WHITE);
    }

    public static void fillRect(Batch batch, float x, float y, float width, float height, int r, int g, int b, int a) {
        tint(batch, r, g, b, a);
        // The 1x1 white texture is stretched over the rectangle, and the tint supplies its colour.
        batch.draw(GameResources.white, x, y, width, height);
        batch.setColor(Color.WHITE);
    }

    /**
     * The lock frame: a 3 px outline of the given size around a centre point.
     */
    public static void drawCentered(Batch batch, float centerX, float centerY, float width, float height) {
        float left = centerX - width / 2;
        float top = centerY - height / 2;
        // The 3 px edges sit inside the given size: a 100x60 frame centred at 200,150 spans x 150
        // to 250 and y 120 to 180. Corners are painted twice, which is not visible at full
        // opacity.
        fillRect(batch, left, top, width, 3, 255, 255, 0, 255);
        fillRect(batch, left, top + height - 3, width, 3, 255, 255, 0, 255);
        fillRect(batch, left, top, 3, height, 255, 255, 0, 255);
        fillRect(batch, left + width - 3, top, 3, height, 255, 255, 0, 255);
    }

    public static void setColor(Color color) {
        textColor = color;
    }

    public static void prepareText() {
        // drawString sets its own colour, so textColor reaches the font only through this call.
        GameResources.font.setColor(textColor);
    }

    public static void drawString(Batch batch, String text, float x, float y, int r, int g, int b, int a) {
        GameResources.font.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
        // y is the top of the text because the font was created flipped for the y-down cameras.
        GameResources.font.draw(batch, text, x, y);
    }

    public static int getStringWidth(String text) {
        layout.setText(GameResources.font, text);
        // Truncated to whole pixels.
        return (int) layout.width;
    }

    public static int stringWidth(String text) {
        return getStringWidth(text);
    }

    public static int getFontHeight() {
        return (int) GameResources.font.getLineHeight();
    }
}
