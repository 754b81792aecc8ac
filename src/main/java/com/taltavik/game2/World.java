package com.taltavik.game2;

/**
 * What CameraScroller moves: the player, along a precomputed path of steps.
 */
public class World {

    float[] pathX;
    float[] pathY;
    int pathIndex;
    AnimatedEntity player;
}
