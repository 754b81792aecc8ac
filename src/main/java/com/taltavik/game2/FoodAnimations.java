/*
 * Loads seventeen food images into static frame arrays, food0 to food16, and unload clears them
 * again. extractTiles wraps each texture as a one-by-one tile grid sized to the whole texture. The
 * loads run in order from food0 to food16 inside a single try. A failure part way through
 * therefore leaves the earlier arrays set and the later ones null, and the printed message is the
 * only sign of it.
 */
package com.taltavik.game2;

import com.taltavik.game3.Texture2;
import com.taltavik.ui.FrameAnimation;

public class FoodAnimations {
    /**
     * One frame array per food image, using the same number as the file name.
     */
    static Texture2[] food0Frames;
    static Texture2[] food1Frames;
    static Texture2[] food2Frames;
    static Texture2[] food3Frames;
    static Texture2[] food4Frames;
    static Texture2[] food5Frames;
    static Texture2[] food6Frames;
    static Texture2[] food7Frames;
    static Texture2[] food8Frames;
    static Texture2[] food9Frames;
    static Texture2[] food10Frames;
    static Texture2[] food11Frames;
    static Texture2[] food12Frames;
    static Texture2[] food13Frames;
    static Texture2[] food14Frames;
    static Texture2[] food15Frames;
    static Texture2[] food16Frames;

    public static void load() {
        try {

            // Width and height come from the loaded texture itself, so a food image of any size
            // works without changing this code.
            Texture2 food0Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food0.png");
            food0Frames = FrameAnimation.extractTiles(food0Texture, 0, 0, 1, 1, food0Texture.getWidth(), food0Texture.getHeight());

            Texture2 food1Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food1.png");
            food1Frames = FrameAnimation.extractTiles(food1Texture, 0, 0, 1, 1, food1Texture.getWidth(), food1Texture.getHeight());

            Texture2 food2Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food2.png");
            food2Frames = FrameAnimation.extractTiles(food2Texture, 0, 0, 1, 1, food2Texture.getWidth(), food2Texture.getHeight());

            Texture2 food3Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food3.png");
            food3Frames = FrameAnimation.extractTiles(food3Texture, 0, 0, 1, 1, food3Texture.getWidth(), food3Texture.getHeight());

            Texture2 food4Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food4.png");
            food4Frames = FrameAnimation.extractTiles(food4Texture, 0, 0, 1, 1, food4Texture.getWidth(), food4Texture.getHeight());

            Texture2 food5Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food5.png");
            food5Frames = FrameAnimation.extractTiles(food5Texture, 0, 0, 1, 1, food5Texture.getWidth(), food5Texture.getHeight());

            Texture2 food6Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food6.png");
            food6Frames = FrameAnimation.extractTiles(food6Texture, 0, 0, 1, 1, food6Texture.getWidth(), food6Texture.getHeight());

            Texture2 food7Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food7.png");
            food7Frames = FrameAnimation.extractTiles(food7Texture, 0, 0, 1, 1, food7Texture.getWidth(), food7Texture.getHeight());

            Texture2 food8Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food8.png");
            food8Frames = FrameAnimation.extractTiles(food8Texture, 0, 0, 1, 1, food8Texture.getWidth(), food8Texture.getHeight());

            Texture2 food9Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food9.png");
            food9Frames = FrameAnimation.extractTiles(food9Texture, 0, 0, 1, 1, food9Texture.getWidth(), food9Texture.getHeight());

            // Every file follows the same pattern. Adding a food means adding a new field, a
            // texture-and-extract pair here and a matching null in unload.
            Texture2 food10Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food10.png");
            food10Frames = FrameAnimation.extractTiles(food10Texture, 0, 0, 1, 1, food10Texture.getWidth(), food10Texture.getHeight());

            Texture2 food11Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food11.png");
            food11Frames = FrameAnimation.extractTiles(food11Texture, 0, 0, 1, 1, food11Texture.getWidth(), food11Texture.getHeight());

            Texture2 food12Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food12.png");
            food12Frames = FrameAnimation.extractTiles(food12Texture, 0, 0, 1, 1, food12Texture.getWidth(), food12Texture.getHeight());

            Texture2 food13Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food13.png");
            food13Frames = FrameAnimation.extractTiles(food13Texture, 0, 0, 1, 1, food13Texture.getWidth(), food13Texture.getHeight());

            Texture2 food14Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food14.png");
            food14Frames = FrameAnimation.extractTiles(food14Texture, 0, 0, 1, 1, food14Texture.getWidth(), food14Texture.getHeight());

            Texture2 food15Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food15.png");
            food15Frames = FrameAnimation.extractTiles(food15Texture, 0, 0, 1, 1, food15Texture.getWidth(), food15Texture.getHeight());

            Texture2 food16Texture = FrameAnimation.loadTexture("MrWorm_wvga/worm/eatable/food16.png");
            food16Frames = FrameAnimation.extractTiles(food16Texture, 0, 0, 1, 1, food16Texture.getWidth(), food16Texture.getHeight());
        } catch (Exception ex) {
            // The exception text is printed after a fixed prefix. load itself returns normally, so
            // callers cannot tell that a load was partial.
            System.out.println("Error:Food3sn:" + ex);
        }
    }

    /**
     * Clears the arrays in the reverse order of loading. The order has no effect, since each step
     * only sets a static reference to null.
     */
    public static void unload() {
        FoodAnimations.food16Frames = null;
        FoodAnimations.food15Frames = null;
        FoodAnimations.food14Frames = null;
        FoodAnimations.food13Frames = null;
        FoodAnimations.food12Frames = null;
        FoodAnimations.food11Frames = null;
        FoodAnimations.food10Frames = null;
        FoodAnimations.food9Frames = null;
        FoodAnimations.food8Frames = null;
        FoodAnimations.food7Frames = null;
        FoodAnimations.food6Frames = null;
        FoodAnimations.food5Frames = null;
        FoodAnimations.food4Frames = null;
        FoodAnimations.food3Frames = null;
        FoodAnimations.food2Frames = null;
        FoodAnimations.food1Frames = null;
        FoodAnimations.food0Frames = null;
    }
}
