/*
 * Keeps a growable list of animations and draws single frames from them by animation and frame
 * index. Each animation is an array of frame textures with an int tag and the size of its first
 * frame. The static helpers cut a texture into tile textures, in row-major or reversed order,
 * giving the arrays that addFrames takes.
 */
package com.taltavik.ui;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game3.Debug;
import com.taltavik.game3.Texture2;

public class FrameAnimation {
    /**
     * Parallel arrays indexed by animation: tags, widths, heights and frames line up, and count
     * says how many slots are filled.
     */
    int[] tags;
    int[] widths;
    int[] heights;
    public int count;
    public Texture2[][] frames;

    /**
     * numFrames sets the starting capacity, not count; slots stay null until addFrames fills them.
     */
    public FrameAnimation(int numFrames) {
        this.tags = new int[numFrames];
        this.widths = new int[numFrames];
        this.heights = new int[numFrames];
        this.frames = new Texture2[numFrames][];
    }

    public final void addFrames(Texture2[] frames, int tag) {
        int index = this.count;
        ++this.count;
        // Grows all four parallel arrays by one together so their indices stay aligned; with
        // capacity 2, a third call extends each to length 3.
        if (index >= this.frames.length) {
            this.tags = ArrayUtils.growIntArray(this.tags, 1);
            this.widths = ArrayUtils.growIntArray(this.widths, 1);
            this.heights = ArrayUtils.growIntArray(this.heights, 1);
            this.frames = ArrayUtils.growFrameArray(this.frames, 1);
        }
        if (frames[0] == null) {
        	Debug.print("frames[0] is null");
        }
        this.tags[index] = tag;
        // Width and height come from the first frame only.
        this.widths[index] = frames[0].getWidth();
        this.heights[index] = frames[0].getHeight();
        this.frames[index] = frames;
    }

    public final int getFrameCount(int index) {
        return this.frames[index].length;
    }

    public final int getTag(int index) {
        return this.tags[index];
    }

    public final int getTagPerFrame(int index) {
        // Integer division spreads the tag over the frames: tag 100 with 4 frames gives 25, and
        // tag 10 with 3 frames gives 3.
        return this.tags[index] / this.frames[index].length;
    }

    public final void drawFrame(PolygonSpriteBatch spriteBatch, int frame, int index, int x, int y) {
        // Here frame selects the animation and index the frame within it; a null slot is skipped
        // without drawing.
        if (this.frames[frame][index] != null) {
            FrameAnimation.drawTexture(spriteBatch, this.frames[frame][index], x, y);
        }
    }

    public final void drawFrameScaled(PolygonSpriteBatch spriteBatch, int frame, int index, int x, int y, int red, int green, int blue, int alpha) {
        if (this.frames[frame][index] != null) {
            FrameAnimation.drawTextureScaled(spriteBatch, this.frames[frame][index], x, y, red, green, blue, alpha);
        }
    }

    public static final void drawTexture(PolygonSpriteBatch polygonSpriteBatch, Texture2 texture, int x, int y) {
        Texture2.drawImage(polygonSpriteBatch, texture, x, y);
    }

    public static final void drawTextureScaled(PolygonSpriteBatch polygonSpriteBatch, Texture2 texture, int x, int y, int red, int green, int blue, int alpha) {
        Texture2.drawImage(polygonSpriteBatch, texture, x, y, red, green, blue, alpha);
    }

    public static final Texture2[] extractTiles(Texture2 texture, int offset_x, int offset_y, int num_tiles_x, int num_tiles_y, int tile_width, int tile_height) {
        Texture2[] tiles = new Texture2[num_tiles_x * num_tiles_y];
        int j = 0;
        for (int i = 0; i < num_tiles_y; ++i) {
            for (int k = 0; k < num_tiles_x; ++k) {
                // Filled row by row, so the tile at row i, column k lands at i*num_tiles_x + k; in
                // a 3×2 grid the second row's first tile is element 3.
                tiles[j++] = Texture2.createSubImage(texture, k * tile_width + offset_x, i * tile_height + offset_y, tile_width, tile_height);
            }
        }
        return tiles;
    }

    // This function is used to split the whole image in to equal frames
    public static final Texture2[] splitTiles(Texture2 texture, int offset_x, int offset_y, int num_tiles_x, int num_tiles_y) {
        // Tile size comes from integer division of the whole texture, so a 100-pixel-wide texture
        // split 3 ways gives 33-pixel tiles and its last pixel column is left out; the offsets
        // shift the grid on top of that.
        int tile_width = texture.getWidth()/num_tiles_x;
        int tile_height = texture.getHeight()/num_tiles_y;
        Texture2[] tiles = new Texture2[num_tiles_x * num_tiles_y];
        int j = 0;
        for (int i = 0; i < num_tiles_y; ++i) {
            for (int k = 0; k < num_tiles_x; ++k) {
                tiles[j++] = Texture2.createSubImage(texture, k * tile_width + offset_x, i * tile_height + offset_y, tile_width, tile_height);
            }
        }
        return tiles;
    }

    // for extracting frames reversed
    public static final Texture2[] extractTilesReversed(Texture2 texture, int offset_x, int offset_y, int num_tiles_x, int num_tiles_y, int tile_width, int tile_height) {
        Texture2[] tiles = new Texture2[num_tiles_x * num_tiles_y];
        // Same row-major walk as extractTiles but filled from the end, so the grid's last tile
        // becomes element 0 and its first becomes the last.
        int j = tiles.length - 1;
        for (int i = 0; i < num_tiles_y; ++i) {
            for (int k = 0; k < num_tiles_x; ++k) {
                tiles[j--] = Texture2.createSubImage(texture, k * tile_width + offset_x, i * tile_height + offset_y, tile_width, tile_height);
            }
        }
        return tiles;
    }

    public static final Texture2 loadTexture(String textureFileName) {
        return new Texture2(textureFileName);
    }
}
