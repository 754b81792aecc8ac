/*
 * Loads the enemy frame sets and moves enemies of types 3000 to 3003, which is the path
 * SpriteManager.updateActors takes for those types. load fills four arrays, and on a small runtime
 * heap it reuses the first two sets for the last two. updateMovement rebuilds velocity from
 * moveSpeed on each call and uses a per-entity state counter to decide when to change direction.
 * It then moves the entity and copies the sign of velocity back into moveSpeed, so the chosen
 * direction carries into the next call.
 */
package com.taltavik.game2;

import com.taltavik.game3.Device;
import com.taltavik.game3.Texture2;
import com.taltavik.ui.FrameAnimation;
import com.taltavik.game.Position;

/**
 * Enemy frame sets, plus the movement rule for actors whose type is 3000 to 3003.
 */
public class EnemyAnimations {
    /**
     * Four 24-tile sets. frames2 and frames3 may be the very same arrays as frames0 and frames1.
     */
    static Texture2[] frames0;
    static Texture2[] frames1;
    static Texture2[] frames2;
    static Texture2[] frames3;

    public static void load() {
        try {
            frames0 = FrameAnimation.splitTiles(
                    FrameAnimation.loadTexture("MrWorm_wvga/worm/actors/e0.png"),
                    0, 0,
                    24, 1);

            frames1 = FrameAnimation.splitTiles(
                    FrameAnimation.loadTexture("MrWorm_wvga/worm/actors/e1.png"),
                    0, 0,
                    24, 1);


            // 2621440 bytes is 2.5 MiB. Below that, e2 and e3 are never loaded, and those enemy
            // kinds reuse the e0 and e1 tiles.
            if(Runtime.getRuntime().totalMemory() < 2621440) {
                frames2 = frames0;
                frames3 = frames1;
            } else {
                frames2 = FrameAnimation.splitTiles(
                        FrameAnimation.loadTexture("MrWorm_wvga/worm/actors/e2.png"),
                        0, 0,
                        24, 1);
                frames3 = FrameAnimation.splitTiles(
                        FrameAnimation.loadTexture("MrWorm_wvga/worm/actors/e3.png"),
                        0, 0,
                        24, 1);
            }
        } catch (Exception ex) {
            // When an exception occurs, the arrays set before it keep their values.
            System.out.println("Error:Enemy:cdni:" + ex);
        }
    }

    public static int updateMovement(AnimatedEntity animatedEntity) {
        // Velocity is recomputed from moveSpeed on every call, so moveSpeed is what carries the
        // direction between calls. For example, moveSpeed.x -4 with turnSpeed 2 gives velocity.x
        // -2.
        animatedEntity.velocity.x = animatedEntity.moveSpeed.x / WormLevel.turnSpeed;
        animatedEntity.velocity.y = animatedEntity.moveSpeed.y / WormLevel.turnSpeed;
        switch (animatedEntity.type) {
            case 3000: {
                // state counts calls. On the 100th call the counter resets and the direction may
                // change, so a turn can happen only once every 100 calls.
                animatedEntity.state++;
                if (animatedEntity.state >= 100) {
                    animatedEntity.state = 0;
                    // Each axis flips independently when nextRandom returns an even value. Any
                    // other value leaves that axis as it is.
                    if (Device.nextRandom() % 2 == 0) {
                        animatedEntity.velocity.x *= -1;
                    }

                    if (Device.nextRandom() % 2 == 0) {
                        animatedEntity.velocity.y *= -1;
                    }
                }
                animatedEntity.updateMovement();
                break;
            }
            // 3001: every 100 calls, each axis turns toward the player's top-left corner. An
            // equal coordinate counts as moving negative.
            case 3001: {
                animatedEntity.state++;
                if (animatedEntity.state >= 100) {
                    animatedEntity.state = 0;
                    if (WormLevel.player.bounds.left - animatedEntity.bounds.left > 0) {
                        animatedEntity.velocity.x = Math.abs(animatedEntity.velocity.x);
                    } else {
                        animatedEntity.velocity.x = -Math.abs(animatedEntity.velocity.x);
                    }

                    if (WormLevel.player.bounds.top - animatedEntity.bounds.top > 0) {
                        animatedEntity.velocity.y = Math.abs(animatedEntity.velocity.y);
                    } else {
                        animatedEntity.velocity.y = -Math.abs(animatedEntity.velocity.y);
                    }
                }
                animatedEntity.updateMovement();
                break;
            }
            case 3002: {
                animatedEntity.state++;
                if (animatedEntity.state >= 100) {
                    animatedEntity.state = 0;
                    // Type 3002 mixes both rules. An even first draw applies the random flips of
                    // 3000; otherwise the entity turns toward the player as 3001 does.
                    if (Device.nextRandom() % 2 == 0) {
                        if (Device.nextRandom() % 2 == 0) {
                            animatedEntity.velocity.x *= -1;
                        }

                        if (Device.nextRandom() % 2 == 0) {
                            animatedEntity.velocity.y *= -1;
                        }
                    } else {
                        if (WormLevel.player.bounds.left - animatedEntity.bounds.left > 0) {
                            animatedEntity.velocity.x = Math.abs(animatedEntity.velocity.x);
                        } else {
                            animatedEntity.velocity.x = -Math.abs(animatedEntity.velocity.x);
                        }

                        if (WormLevel.player.bounds.top - animatedEntity.bounds.top > 0) {
                            animatedEntity.velocity.y = Math.abs(animatedEntity.velocity.y);
                        } else {
                            animatedEntity.velocity.y = -Math.abs(animatedEntity.velocity.y);
                        }
                    }
                }
                animatedEntity.updateMovement();
                break;
            }
            // 3003: every 150 calls, each axis turns toward the point returned by findTargetPosition.
            case 3003: {
                animatedEntity.state++;
                if (animatedEntity.state >= 150) {
                    animatedEntity.state = 0;
                    Position start = WormLevel.findTargetPosition();
                    if (start.x - animatedEntity.bounds.left > 0) {
                        animatedEntity.velocity.x = Math.abs(animatedEntity.velocity.x);
                    } else {
                        animatedEntity.velocity.x = -Math.abs(animatedEntity.velocity.x);
                    }

                    if (start.y - animatedEntity.bounds.top > 0) {
                        animatedEntity.velocity.y = Math.abs(animatedEntity.velocity.y);
                    } else {
                        animatedEntity.velocity.y = -Math.abs(animatedEntity.velocity.y);
                    }
                }
                animatedEntity.updateMovement();
                break;
            }
        }
        // Copies the sign of velocity onto the magnitude of moveSpeed: velocity.x 2 turns a
        // moveSpeed.x of -4 into 4. A zero velocity gives a negative moveSpeed. An entity of any
        // other type skips the switch but still gets this sign copy.
        animatedEntity.moveSpeed.x = animatedEntity.velocity.x > 0 ? Math.abs(animatedEntity.moveSpeed.x) : Math.abs(animatedEntity.moveSpeed.x) * -1;
        animatedEntity.moveSpeed.y = animatedEntity.velocity.y > 0 ? Math.abs(animatedEntity.moveSpeed.y) : Math.abs(animatedEntity.moveSpeed.y) * -1;
        // Returns 1001 on every path and ignores the entity's own updateMovement result.
        // SpriteManager removes an actor only on 1003, so this call never removes one.
        return 1001;
    }

    /**
     * Clearing all four references is enough even when arrays are shared, since only references
     * are dropped.
     */
    public static void unload() {
        EnemyAnimations.frames3 = null;
        EnemyAnimations.frames2 = null;
        EnemyAnimations.frames1 = null;
        EnemyAnimations.frames0 = null;
    }
}
