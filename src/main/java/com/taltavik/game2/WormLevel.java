/*
 * Runs one worm play session through static state shared across the game. init builds the world,
 * play area, particle texture and tail, and startGame resets counters, loads textures and
 * animations, then spawns food and enemies. Each frame, update moves the player from touch or tilt
 * input, keeps the tail emitter on the head and steers the wall-hit emitters, while render draws a
 * tinted background, actors, effects, tail, head and score. resetLevel restarts at level 1 without
 * reloading assets. After disposeWorld the tail emitter is null, so prepareTail or init must run
 * before update or render again.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.taltavik.game.GameManager;
import com.taltavik.game.Position;
import com.taltavik.game3.Debug;
import com.taltavik.game3.Device;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.Texture2;
import com.taltavik.ui.Bounds;
import com.taltavik.ui.FontRenderer;
import com.taltavik.ui.FrameAnimation;

public class WormLevel {
    /**
     * Counts down once per update; when it reaches zero the player's animation is reset to index
     * 0.
     */
    static int respawnTimer;
    static int score;
    /**
     * Heading in degrees from atan2(directionX, directionY), so it lies in -180..180;
     * updateEffects and drawHead read it.
     */
    public static float angle;
    /**
     * Divisor of the per-frame step in toDirection: 11 / 2.3 gives about 4.78 units per frame.
     */
    public static float moveSpeed;
    public static float turnSpeed;
    public static boolean eatFlash;
    public static boolean deathTint;
    public static boolean deathShakePending;
    /**
     * Start of the head's eat tint; drawHead keeps the tint while Device.getTime() is within 125
     * of it.
     */
    public static long eatTime;
    /**
     * render tints the background while Device.getTime() is within 125 of this value.
     */
    public static long lastEnemySpawnTime;
    public static byte phase;
    /**
     * The wall-hit tint lasts while Device.getTime() is within 60 of this value.
     */
    public static long lastWallHitTime;
    /**
     * Shared tail trail; prepareTail reuses it by clearing, and disposeWorld sets it to null.
     */
    public static ParticleEmitter tailEmitter;
    /**
     * The hit emitters are null when inactive; drawEffects drops the side and top/bottom ones once
     * their hit flags clear.
     */
    public static ParticleEmitter sideHitEmitter;
    public static ParticleEmitter sideBurstEmitter;
    public static ParticleEmitter topBottomHitEmitter;
    public static ParticleEmitter topBottomBurstEmitter;
    public static Texture2 particleTexture;
    static float levelReached;
    public static MainMenuScreen menu;
    public static SpriteManager world;
    static Texture2 background;
    static Texture2 backgroundEnlarged;
    static Texture2 scoreImage;
    /**
     * Offset for the enlarged background, set by updateTilt and clamped to ±10 in x and ±32 in y.
     */
    static Position tiltOffset;
    public static AnimatedEntity player;
    public static boolean active;
    public static boolean introShown;
    public static boolean keyHeld;
    public static boolean firstTouch;
    public static boolean soundMuted;
    public static boolean levelCleared;
    public static boolean helpPending;
    public static boolean paused;
    public static boolean gameOver;
    public static int segmentLength;
    public static int level;
    public static int pickupCount;
    public static Bounds playArea;
    public static int enemiesSpawned;
    static int spawnedFoodCount;
    public static boolean finished;
    public static int targetY;
    public static int levelCount;
    /**
     * One flag per food type 0..16, matching the cases in foodWidth and foodHeight; nextFoodType
     * uses it to avoid repeats.
     */
    private static boolean[] usedFoodTypes = new boolean[17];
    /**
     * Unit heading from the last toDirection call, with y negated; feeds setRotation and angle.
     */
    private float directionX;
    private float directionY;
    public PolygonSpriteBatch batch;
    float rotation;
    public GameApp app;

    WormLevel(GameApp gameApp) {
        // Runs the no-argument constructor first so the static movement values are reset before
        // the app is stored.
        this();
        this.app = gameApp;
    }

    WormLevel() {
        respawnTimer = 0;
        angle = 0.0f;
        moveSpeed = 2.3f;
        turnSpeed = 2.15f;
        phase = 0;
    }

    /**
     * menu must be set before the SpriteManager is built from it; the four hit emitters are
     * cleared so none carry over from a previous session.
     */
    boolean init(MainMenuScreen mainMenuScreen) {
        menu = mainMenuScreen;
        prepareTail();
        world = new SpriteManager(mainMenuScreen, true);
        playArea = new Bounds(0, 0, world.getWidth(), world.getHeight());
        particleTexture = new Texture2("MrWorm_wvga/worm/added_later/sparkle_resized.png");
        sideHitEmitter = null;
        sideBurstEmitter = null;
        topBottomHitEmitter = null;
        topBottomBurstEmitter = null;
        tiltOffset = new Position(-10.0f, -16.5f);
        return world != null;
    }

    /**
     * Loads the tail texture only on the first call; later calls just empty the existing emitter.
     */
    public static void prepareTail() {
        if (tailEmitter == null) {
            tailEmitter = new ParticleEmitter(new Texture2("MrWorm_wvga/worm/tail.png"), null, new Vector22(100.0f, 100.0f), new Vector22(0.0f, 0.0f), 45.0f, 0.0f, 0, 400.0f, 75);
        } else {
            tailEmitter.clear();
        }
    }

    /**
     * Any exception during setup is printed and swallowed, so a failed load leaves the session
     * partly initialised with active already true.
     */
    void startGame() {
        try {
            active = true;
            introShown = false;
            paused = false;
            gameOver = false;
            eatFlash = false;
            deathTint = false;
            deathShakePending = false;
            segmentLength = 11;
            level = 1;
            spawnedFoodCount = 0;
            moveSpeed = 2.3f;
            turnSpeed = 2.15f;
            phase = 0;
            levelCleared = false;
            firstTouch = false;
            keyHeld = false;
            soundMuted = false;
            helpPending = false;
            score = 0;
            // The player is created before spawning, because resetLevel and the spawn code read
            // world and player state.
            PlayerController.createPlayer();
            backgroundEnlarged = FrameAnimation.loadTexture("MrWorm_wvga/worm/bg_Enlarged.png");
            background = FrameAnimation.loadTexture("MrWorm_wvga/worm/bg.png");
            scoreImage = FrameAnimation.loadTexture("MrWorm_wvga/worm/ui/score.png");
            // Food and effect frames must be loaded before spawnFoods, because foodWidth and
            // foodHeight read their first frames.
            FoodAnimations.load();
            EffectAnimations.load();
            EnemyAnimations.load();
            WormLevel.spawnFoods();
            WormLevel.spawnEnemies();
        } catch (Exception e) {
            System.out.println("Ted.cs" + e);
        }
    }

    /**
     * Background priority is the death tint, then a recent enemy spawn, then the open menu, then a
     * wall hit, then plain. Only the first matching state tints the frame. With the accelerometer,
     * the enlarged image is drawn at tiltOffset so tilting shifts it.
     */
    void render(PolygonSpriteBatch polygonSpriteBatch) {
        // The frame starts by resetting Texture2's draw state.
        Texture2.resetDrawState();
        this.batch = polygonSpriteBatch;
        if (deathTint) {
            // The two shakes are asked for once per death; clearing the pending flag stops them
            // repeating every frame.
            if (deathShakePending) {
                GameManager.cameraShake.shakeVertical(150, 50.0f);
                GameManager.cameraShake.shakeHorizontal(200, 50.0f);
                deathShakePending = false;
            }
            if (!this.app.useAccelerometer()) {
                FrameAnimation.drawTextureScaled(polygonSpriteBatch, background, 0, 0, 255, 0, 0, 255);
            } else {
                Texture2.draw(polygonSpriteBatch, backgroundEnlarged, tiltOffset.x, tiltOffset.y, 255, 0, 0, 255);
            }
        } else if (lastEnemySpawnTime + 125 >= Device.getTime()) {
            if (!this.app.useAccelerometer()) {
                FrameAnimation.drawTextureScaled(polygonSpriteBatch, background, 0, 0, 0, 255, 0, 255);
            } else {
                Texture2.draw(polygonSpriteBatch, backgroundEnlarged, tiltOffset.x, tiltOffset.y, 0, 255, 0, 255);
            }
        } else if (menu.menuOpen) {
            if (!this.app.useAccelerometer()) {
                FrameAnimation.drawTextureScaled(polygonSpriteBatch, background, 0, 0, 175, 255, 0, 255);
            } else {
                Texture2.draw(polygonSpriteBatch, backgroundEnlarged, tiltOffset.x, tiltOffset.y, 175, 255, 0, 255);
            }
        } else if (PlayerController.wallHit) {
            // Once the 60-unit window has passed, wallHit is cleared here, and that frame draws no
            // background.
            if (lastWallHitTime + 60 >= Device.getTime()) {
                if (!this.app.useAccelerometer()) {
                    FrameAnimation.drawTextureScaled(polygonSpriteBatch, background, 0, 0, 0, 200, 255, 255);
                } else {
                    Texture2.draw(polygonSpriteBatch, backgroundEnlarged, tiltOffset.x, tiltOffset.y, 0, 200, 255, 255);
                }
            } else {
                PlayerController.wallHit = false;
            }
        } else if (!this.app.useAccelerometer()) {
            FrameAnimation.drawTexture(polygonSpriteBatch, background, 0, 0);
        } else {
            Texture2.draw(polygonSpriteBatch, backgroundEnlarged, tiltOffset.x, tiltOffset.y);
        }
        // When paused, the tail is drawn first and the head, hit effects and pause icon are
        // skipped. eatFlash is cleared so the flash does not resume on unpause.
        if (paused) {
            eatFlash = false;
            tailEmitter.draw(polygonSpriteBatch);
            world.drawActors(polygonSpriteBatch);
            world.drawDeferredActors(polygonSpriteBatch);
            drawScore();
            return;
        }
        // Draw order puts effects and the tail over the actors, and the head over the tail.
        world.drawActors(polygonSpriteBatch);
        world.drawDeferredActors(polygonSpriteBatch);
        drawEffects(polygonSpriteBatch);
        tailEmitter.draw(polygonSpriteBatch);
        drawHead();
        if (!menu.helpShown && !paused) {
            // Pause icon sits 4 px from the right edge and 5 px from the top.
            FrameAnimation.drawTexture(polygonSpriteBatch, MainMenuScreen.pauseIcon, (GameManager.screenWidth - MainMenuScreen.pauseIcon.getWidth()) - 4, 5);
        }
        drawScore();
    }

    /**
     * Side hits point the side hit emitter's x velocity away from the wall. The heading angle picks
     * the y sign, so particles spray along the direction of travel. Only signs are changed;
     * magnitudes are kept.
     */
    private void updateEffects() {
        if (sideHitEmitter != null) {
            if (PlayerController.leftHit || PlayerController.rightHit) {
                sideHitEmitter.origin.y = (player.bounds.top + (player.getHeight() / 2)) - (tailEmitter.texture.getHeight() / 2);
                if (PlayerController.leftHit) {
                    if (angle >= 0.0f && angle <= 90.0f) {
                        sideHitEmitter.velocity.y = Math.abs(sideHitEmitter.velocity.y) * (-1.0f);
                    } else if (angle >= 90.0f && angle <= 180.0f) {
                        sideHitEmitter.velocity.y = Math.abs(sideHitEmitter.velocity.y);
                    }
                    sideHitEmitter.velocity.x = Math.abs(sideHitEmitter.velocity.x);
                } else if (PlayerController.rightHit) {
                    if (angle >= -90.0f && angle <= 0.0f) {
                        sideHitEmitter.velocity.y = Math.abs(sideHitEmitter.velocity.y) * (-1.0f);
                    } else if (angle >= -180.0f && angle <= -90.0f) {
                        sideHitEmitter.velocity.y = Math.abs(sideHitEmitter.velocity.y);
                    }
                    sideHitEmitter.velocity.x = Math.abs(sideHitEmitter.velocity.x) * (-1.0f);
                }
            }
            sideHitEmitter.update(true);
        }
        if (sideBurstEmitter != null) {
            sideBurstEmitter.update(true);
        }
        if (topBottomHitEmitter != null) {
            topBottomHitEmitter.origin.x = (player.bounds.left + (player.getWidth() / 2)) - (tailEmitter.texture.getWidth() / 2);
            if (PlayerController.topHit) {
                if (angle >= -90.0f && angle <= 0.0f) {
                    topBottomHitEmitter.velocity.x = Math.abs(topBottomHitEmitter.velocity.y) * (-1.0f);
                } else if (angle >= 0.0f && angle <= 90.0f) {
                    topBottomHitEmitter.velocity.x = Math.abs(topBottomHitEmitter.velocity.y);
                }
                topBottomHitEmitter.velocity.y = Math.abs(topBottomHitEmitter.velocity.y);
            } else if (PlayerController.bottomHit) {
                if (angle >= -180.0f && angle <= -90.0f) {
                    topBottomHitEmitter.velocity.x = Math.abs(topBottomHitEmitter.velocity.y) * (-1.0f);
                } else if (angle >= 90.0f && angle <= 180.0f) {
                    topBottomHitEmitter.velocity.x = Math.abs(topBottomHitEmitter.velocity.y);
                }
                topBottomHitEmitter.velocity.y = Math.abs(topBottomHitEmitter.velocity.y) * (-1.0f);
            }
            topBottomHitEmitter.update(true);
        }
        if (topBottomBurstEmitter != null) {
            topBottomBurstEmitter.update(true);
        }
    }

    /**
     * The side and top/bottom emitters are dropped once their hit flags clear. The two burst
     * emitters persist until reassigned.
     */
    private void drawEffects(PolygonSpriteBatch polygonSpriteBatch) {
        if (sideHitEmitter != null) {
            if (PlayerController.leftHit || PlayerController.rightHit) {
                sideHitEmitter.draw(polygonSpriteBatch);
            } else {
                sideHitEmitter = null;
            }
        }
        if (sideBurstEmitter != null) {
            sideBurstEmitter.draw(polygonSpriteBatch);
        }
        if (topBottomHitEmitter != null) {
            if (PlayerController.topHit || PlayerController.bottomHit) {
                topBottomHitEmitter.draw(polygonSpriteBatch);
            } else {
                topBottomHitEmitter = null;
            }
        }
        if (topBottomBurstEmitter != null) {
            topBottomBurstEmitter.draw(polygonSpriteBatch);
        }
    }

    /**
     * Draws the score label at (5, 5) and then its digits left to right. The first glyph sits 10
     * px after the label and each later one 1 px past the previous glyph's width; for example,
     * with a 60 px label the first digit of 42 lands at x = 70.
     */
    public void drawScore() {
        FrameAnimation.drawTexture(this.batch, scoreImage, 5, 5);
        Texture2[] digits = FontRenderer.toGlyphs(Integer.toString(score));
        int x = scoreImage.getWidth() + 5;
        for (int i = 0; i < FontRenderer.textLength; i++) {
            Texture2.draw(this.batch, digits[i], x + 5, 5);
            x = x + digits[i].getWidth() + 1;
        }
    }

    void update() {
        // The player animation is reset only on the update where the timer reaches zero, not on
        // later updates.
        if (respawnTimer > 0) {
            respawnTimer--;
            if (respawnTimer <= 0) {
                respawnTimer = 0;
                player.setAnimation(0, false, -1);
            }
        }
        // Actors move first so the tail origin below follows the head's new position.
        world.updateActors();
        // Centres the tail texture on the player's centre: bounds corner plus half the player size
        // minus half the texture size.
        tailEmitter.origin.x = (player.bounds.left + (player.getWidth() / 2)) - (tailEmitter.texture.getWidth() / 2);
        tailEmitter.origin.y = (player.bounds.top + (player.getHeight() / 2)) - (tailEmitter.texture.getHeight() / 2);
        updateDirection();
        // While paused, the tail is updated with false instead of true.
        if (!paused) {
            tailEmitter.update(true);
        } else {
            tailEmitter.update(false);
        }
        // Hit emitters are steered after updateDirection so they use this frame's angle.
        updateEffects();
    }

    public void setBatch(PolygonSpriteBatch polygonSpriteBatch) {
        this.batch = polygonSpriteBatch;
    }

    void logEvent(String str) {
    }

    boolean collides(AnimatedEntity animatedEntity, AnimatedEntity animatedEntity2) {
        return EventSpawner.resolveCollision(animatedEntity, animatedEntity2);
    }

    /**
     * Type 2000 is removed outright. Type 2004 is replaced by an enemy spawned at its position and
     * state. Type 2003 triggers the name or help screen only once per session, guarded by
     * introShown.
     */
    public static void handleCollision(AnimatedEntity animatedEntity) {
        if (animatedEntity.type == 2000) {
            world.removeActor(animatedEntity);
        } else if (animatedEntity.type == 2004) {
            EventSpawner.spawnEnemy(animatedEntity.state, (int) animatedEntity.bounds.left, (int) animatedEntity.bounds.top);
            world.removeActor(animatedEntity);
        } else if (animatedEntity.type == 2003 && !introShown) {
            WormLevel.showNameOrHelp();
            introShown = true;
        }
    }

    /**
     * Drops the textures, unloads the animation sets and destroys the tail; prepareTail must run
     * before the tail is used again.
     */
    public void disposeWorld() {
        background = null;
        backgroundEnlarged = null;
        scoreImage = null;
        FoodAnimations.unload();
        EffectAnimations.unload();
        EnemyAnimations.unload();
        tailEmitter.clear();
        tailEmitter = null;
    }

    public void setRotation(float x, float y) {
        // atan2(x, y) measures from the y axis: (0, 1) gives 0 degrees, (1, 0) gives 90.
        this.rotation = (float) Math.toDegrees(Math.atan2(x, y));
    }

    /**
     * Food count grows with level: level 1 gives 3, level 10 gives 5, level 30 gives 9, and level
     * 31 gives 3 + 6 = 9, so the two formulas meet at the switch. The used-type flags are cleared
     * first so each batch draws distinct types where possible.
     */
    public static void spawnFoods() {
        FoodAnimations.load();
        EffectAnimations.load();
        int count = level <= 30 ? (level / 5) + 3 : (level / 10) + 6;
        for (int i = 0; i < usedFoodTypes.length; i++) {
            usedFoodTypes[i] = false;
        }
        for (int n = 1; n <= count; n++) {
            int foodType = nextFoodType();
            int x = Device.randomInt(world.getWidth() - 75);
            // y is offset 45 down from the top, and both ranges are shrunk so items stay inside
            // the world.
            int y = Device.randomInt(world.getHeight() - 112) + 45;
            EventSpawner.spawnFood(foodType, x, y);
            // Spawn effect centred on the food item
            EventSpawner.spawnEffect(2002, x + (foodWidth(foodType) / 2) - (EffectAnimations.growFrames[0].getWidth() / 2), (foodHeight(foodType) / 2) + y - (EffectAnimations.growFrames[0].getHeight() / 2));
            spawnedFoodCount++;
        }
    }

    /**
     * Skipped entirely while paused, so both the heading and the tilt offset freeze.
     */
    public void updateDirection() {
        if (paused) {
            return;
        }
        Vector22 direction;
        if (this.app.useAccelerometer()) {
            direction = toDirection(new Vector22(this.app.getAccelerometer()[0], this.app.getAccelerometer()[1]));
        } else {
            direction = toDirection(new Vector22((float) this.app.touchVectorX, (float) this.app.touchVectorY));
        }
        // x is negated before moving; together with onTouch's negation, this makes the player head
        // toward the touch.
        PlayerController.movePlayer(-direction.x, direction.y);
        setRotation(this.directionX, this.directionY);
        // Same formula as setRotation, stored statically for drawHead and updateEffects.
        angle = (float) Math.toDegrees(Math.atan2(this.directionX, this.directionY));
        updateTilt();
    }

    /**
     * Normalises the input, stores it as the heading with y flipped, and returns it scaled to the
     * per-frame step segmentLength / moveSpeed. For example, input (3, 4) becomes (0.6, 0.8), and
     * then about (2.87, 3.83) at 11 / 2.3. Zero input stays zero because normalize is skipped.
     */
    private Vector22 toDirection(Vector22 vector22) {
        if (!Vector22.isZero(vector22)) {
            vector22.normalize();
        }
        this.directionX = vector22.x;
        this.directionY = -vector22.y;
        return Vector22.scale(segmentLength / moveSpeed, vector22);
    }

    /**
     * The head is drawn rotated about its centre by angle. For 125 units after eatTime it is
     * tinted, after which eatFlash is cleared.
     */
    public void drawHead() {
        if (eatFlash && eatTime + 125 >= Device.getTime()) {
            // Tinted branch of the rotated draw; the else branch draws the same frame untinted and
            // ends the flash.
            Texture2.draw(this.batch, player.animationSet.frames[player.animationIndex][player.frameIndex], player.bounds.left, player.bounds.top, 0, 0, player.getWidth(), player.getHeight(), 0, 255, 0, 255, player.getWidth() / 2, player.getHeight() / 2, angle, 1.0f, 1.0f);
        } else {
            eatFlash = false;
            Texture2.draw(this.batch, player.animationSet.frames[player.animationIndex][player.frameIndex], player.bounds.left, player.bounds.top, player.getWidth() / 2, player.getHeight() / 2, angle, 1.0f, 1.0f);
        }
    }

    // Picks a food type not yet used; clears the used set once every type has been taken
    public static int nextFoodType() {
        // Probes forward from a random type, wrapping at 17, until an unused type is found. For
        // example, if types 5 and 6 are used, a draw of 5 returns 7. When all 17 are used, tries
        // passes 17, every flag is cleared and a fresh random type is taken, which is then free.
        int type = Device.randomInt(17);
        int tries = 0;
        while (usedFoodTypes[type]) {
            type++;
            tries++;
            if (type >= 17) {
                type = 0;
            }
            if (tries > 17) {
                for (int i = 0; i < usedFoodTypes.length; i++) {
                    usedFoodTypes[i] = false;
                }
                type = Device.randomInt(17);
            }
        }
        usedFoodTypes[type] = true;
        return type;
    }

    /**
     * One enemy appears at levels 1, 7, 15 and 25, and at every multiple of 10 from 40 onward;
     * other levels get none.
     */
    public static void spawnEnemies() {
        int count = 0;
        if (level == 1) {
            count = 1;
        } else if (level == 7) {
            count = 1;
        } else if (level == 15) {
            count = 1;
        } else if (level == 25) {
            count = 1;
        } else if (level >= 40) {
            if (level % 10 == 0) {
                count = 1;
            }
        } else if (level >= 65) {
        }
        // Spawns an effect of type 2004 at a random position shifted 22 px up and left;
        // handleCollision later turns type 2004 actors into enemies.
        for (int i = 1; i <= count; i++) {
            EventSpawner.spawnEffect(2004, Device.randomInt(world.getWidth() - 75) - 22, (Device.randomInt(world.getHeight() - 75) + 45) - 22);
        }
    }

    /**
     * Level 1 always gives 3000. Level 7 gives 3003 or 3002, and level 25 gives 3001 or 3003.
     * Level 15 gives 3000 on an even draw, otherwise 3003 or 3002. Other levels keep 3000 half the
     * time, else pick 3001, 3002 or 3003 from further draws. Each nextRandom call is a separate
     * draw.
     */
    public static int randomEnemyType() {
        int alternative = 3002;
        int type = 3000;
        int fallback = 3003;
        if (level != 1) {
            if (level == 7) {
                type = Device.nextRandom() % 2 != 0 ? 3003 : alternative;
            } else if (level == 15) {
                if (Device.nextRandom() % 2 == 0) {
                    alternative = 3000;
                } else if (Device.nextRandom() % 2 != 0) {
                    alternative = 3003;
                }
                type = alternative;
            } else if (level == 25) {
                type = Device.nextRandom() % 2 == 0 ? 3001 : fallback;
            } else if (Device.nextRandom() % 2 != 0) {
                if (Device.nextRandom() % 2 == 0) {
                    type = 3001;
                } else if (Device.nextRandom() % 2 == 0) {
                    type = 3002;
                } else {
                    type = 3003;
                }
            }
        }
        return type;
    }

    /**
     * The default name "Player" sends the user to name entry; any other name closes the menu and
     * opens help.
     */
    public static void showNameOrHelp() {
        if (GameApp.playerName.equals("Player")) {
            menu.enterName();
            return;
        }
        menu.menuOpen = false;
        menu.openHelp();
        menu.enteringName = false;
    }

    /**
     * Returns the top-left corner of the first actor of type 100, or the world centre if there is
     * none.
     */
    public static Position findTargetPosition() {
        Position position = new Position(world.getWidth() / 2, world.getHeight() / 2);
        for (int i = 0; i < world.actors.size(); i++) {
            AnimatedEntity animatedEntity = world.actors.elementAt(i);
            if (animatedEntity.type == 100) {
                position.x = animatedEntity.bounds.left;
                position.y = animatedEntity.bounds.top;
                break;
            }
        }
        return position;
    }

    /**
     * Width of the first frame of food types 0..16, and 0 for any other type; the frames must be
     * loaded.
     */
    public static int foodWidth(int type) {
        int width;
        switch (type) {
            case 0:
                width = FoodAnimations.food0Frames[0].getWidth();
                break;
            case 1:
                width = FoodAnimations.food1Frames[0].getWidth();
                break;
            case 2:
                width = FoodAnimations.food2Frames[0].getWidth();
                break;
            case 3:
                width = FoodAnimations.food3Frames[0].getWidth();
                break;
            case 4:
                width = FoodAnimations.food4Frames[0].getWidth();
                break;
            case 5:
                width = FoodAnimations.food5Frames[0].getWidth();
                break;
            case 6:
                width = FoodAnimations.food6Frames[0].getWidth();
                break;
            case 7:
                width = FoodAnimations.food7Frames[0].getWidth();
                break;
            case 8:
                width = FoodAnimations.food8Frames[0].getWidth();
                break;
            case 9:
                width = FoodAnimations.food9Frames[0].getWidth();
                break;
            case 10:
                width = FoodAnimations.food10Frames[0].getWidth();
                break;
            case 11:
                width = FoodAnimations.food11Frames[0].getWidth();
                break;
            case 12:
                width = FoodAnimations.food12Frames[0].getWidth();
                break;
            case 13:
                width = FoodAnimations.food13Frames[0].getWidth();
                break;
            case 14:
                width = FoodAnimations.food14Frames[0].getWidth();
                break;
            case 15:
                width = FoodAnimations.food15Frames[0].getWidth();
                break;
            case 16:
                width = FoodAnimations.food16Frames[0].getWidth();
                break;
            default:
                width = 0;
                break;
        }
        return width;
    }

    /**
     * Height counterpart of foodWidth, with the same range and the same 0 for unknown types.
     */
    public static int foodHeight(int type) {
        int height;
        switch (type) {
            case 0:
                height = FoodAnimations.food0Frames[0].getHeight();
                break;
            case 1:
                height = FoodAnimations.food1Frames[0].getHeight();
                break;
            case 2:
                height = FoodAnimations.food2Frames[0].getHeight();
                break;
            case 3:
                height = FoodAnimations.food3Frames[0].getHeight();
                break;
            case 4:
                height = FoodAnimations.food4Frames[0].getHeight();
                break;
            case 5:
                height = FoodAnimations.food5Frames[0].getHeight();
                break;
            case 6:
                height = FoodAnimations.food6Frames[0].getHeight();
                break;
            case 7:
                height = FoodAnimations.food7Frames[0].getHeight();
                break;
            case 8:
                height = FoodAnimations.food8Frames[0].getHeight();
                break;
            case 9:
                height = FoodAnimations.food9Frames[0].getHeight();
                break;
            case 10:
                height = FoodAnimations.food10Frames[0].getHeight();
                break;
            case 11:
                height = FoodAnimations.food11Frames[0].getHeight();
                break;
            case 12:
                height = FoodAnimations.food12Frames[0].getHeight();
                break;
            case 13:
                height = FoodAnimations.food13Frames[0].getHeight();
                break;
            case 14:
                height = FoodAnimations.food14Frames[0].getHeight();
                break;
            case 15:
                height = FoodAnimations.food15Frames[0].getHeight();
                break;
            case 16:
                height = FoodAnimations.food16Frames[0].getHeight();
                break;
            default:
                height = 0;
                break;
        }
        return height;
    }

    /**
     * Restarts at level 1 with the same counter values as startGame but without reloading textures
     * or recreating the player.
     */
    public static void resetLevel() {
        active = true;
        introShown = false;
        paused = false;
        gameOver = false;
        segmentLength = 11;
        level = 1;
        spawnedFoodCount = 0;
        score = 0;
        moveSpeed = 2.3f;
        turnSpeed = 2.15f;
        phase = 0;
        levelCleared = false;
        firstTouch = false;
        keyHeld = false;
        soundMuted = false;
        helpPending = false;
        // Centres the player. For example, a 480×800 world and a 40×40 head put it at (220, 380).
        player.setPosition((world.getWidth() / 2) - (player.getWidth() / 2), (world.getHeight() / 2) - (player.getHeight() / 2));
        // The actor list is cleared before the player is re-added; the reverse order would remove
        // the player as well.
        world.actors.removeAllElements();
        world.addActor(player);
        paused = false;
        if (tailEmitter != null) {
            tailEmitter.clear();
        }
        WormLevel.spawnFoods();
        WormLevel.spawnEnemies();
    }

    /**
     * Stores the vector from the head's top-left corner to the touch point, with x negated.
     * updateDirection negates x again, so the net movement points at the touch. Ignored when the
     * accelerometer steers.
     */
    public void onTouch(float x, float y) {
        if (!this.app.useAccelerometer()) {
            this.app.touchVectorX = -(x - player.bounds.left);
            this.app.touchVectorY = y - player.bounds.top;
            Debug.log("onTouch gameGDX: xV: " + this.app.touchVectorX + " yV: " + this.app.touchVectorY);
        }
    }

    /**
     * Normalises the tilt, scales it to length 10 and negates it. For example, tilt (3, 4) gives
     * (0.6, 0.8), then (6, 8), so the offset becomes (-6, -8). Zero tilt leaves the offset at 0.
     */
    public void updateTilt() {
        Vector22 tilt = new Vector22(this.app.getAccelerometer()[0], this.app.getAccelerometer()[1]);
        if (!Vector22.isZero(tilt)) {
            tilt.normalize();
        }
        Vector22 scaled = Vector22.scale(10.0f, tilt);
        tiltOffset.x = MathUtils.clamp(-scaled.x, -10.0f, 10.0f);
        tiltOffset.y = MathUtils.clamp(-scaled.y, -32.0f, 32.0f);
    }
}
