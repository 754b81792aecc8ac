/*
 * Loads the worm effect animations into static frame arrays that the game package shares, and
 * unload drops them by setting each one to null. load reads each sheet with FrameAnimation and
 * stores the resulting tiles in order. Any exception is caught and printed, so arrays loaded
 * before the failure stay set and the remaining ones stay null.
 */
package com.taltavik.game2;

import com.taltavik.game3.Texture2;
import com.taltavik.ui.FrameAnimation;

public class EffectAnimations {
    static Texture2[] collectFrames;
    static Texture2[] growFrames;
    static Texture2[] deadLeftFrames;
    static Texture2[] deadRightFrames;
    static Texture2[] deadUpFrames;
    static Texture2[] deadDownFrames;
    static Texture2[] spawnFrames;

    public static void load() {
        try {
            collectFrames = FrameAnimation.splitTiles(
                    FrameAnimation.loadTexture("MrWorm_wvga/worm/effects/collect.png"),
                    0, 0,
                    6,1);

            growFrames = FrameAnimation.splitTiles(
                    FrameAnimation.loadTexture("MrWorm_wvga/worm/effects/growF.png"),
                    0, 0,
                    7,1);

            // The death sheets are cut by an explicit tile size. Left and right pass 1 by 2 tiles
            // of 73 by 50, while up and down pass the swapped 2 by 1 tiles of 50 by 73.
            deadLeftFrames = FrameAnimation.extractTiles(FrameAnimation.loadTexture(
                    "MrWorm_wvga/worm/effects/dead_l.png"),
                    0, 0,
                    1,2, 73,50
            );

            deadRightFrames = FrameAnimation.extractTiles(FrameAnimation.loadTexture(
                    "MrWorm_wvga/worm/effects/dead_r.png"),
                    0, 0,
                    1, 2, 73,50
            );

            deadUpFrames = FrameAnimation.extractTiles(FrameAnimation.loadTexture(
                    "MrWorm_wvga/worm/effects/dead_u.png"),
                    0, 0,
                    2, 1,50, 73
            );

            deadDownFrames = FrameAnimation.extractTiles(FrameAnimation.loadTexture(
                    "MrWorm_wvga/worm/effects/dead_d.png"),
                    0, 0,
                    2, 1, 50, 73
            );

            spawnFrames = FrameAnimation.splitTiles(
                    FrameAnimation.loadTexture("MrWorm_wvga/worm/effects/spawn.png"),
                    0, 0,
                    4,1);
        } catch (Exception ex) {
            // The printed line is the only sign of failure, because callers receive no exception.
            System.out.println("Error:Effect:d92n:" + ex);
        }
    }

    /**
     * Only the static references are cleared. Frames that are still referenced elsewhere stay
     * reachable.
     */
    public static void unload() {
        EffectAnimations.spawnFrames = null;
        EffectAnimations.deadDownFrames = null;
        EffectAnimations.deadUpFrames = null;
        EffectAnimations.deadRightFrames = null;
        EffectAnimations.deadLeftFrames = null;
        EffectAnimations.growFrames = null;
        EffectAnimations.collectFrames = null;
    }
}
