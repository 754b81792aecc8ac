/*
 * Checks the rules of play on one shared level. Start switches to state 0, freezes updates,
 * presses (240,400) and steps twice, which leaves WormLevel holding a player and a world. Each
 * test then calls EventSpawner, WormLevel, AnimatedEntity, PlayerController, GameApp's music calls
 * or a ParticleEmitter directly on the game thread. Every test first sets the static fields it
 * asserts on, because all tests share the same static level state. Actor types are compared by
 * number and tallied with GameplayTest.count.
 */
package com.taltavik.game2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import com.taltavik.HeadlessGame;
import com.taltavik.game3.GameApp;
import com.taltavik.ui.Bounds;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * The rules play rests on, on a level started in the headless game.
 */
class GameRulesTest {

    static HeadlessGame game;

    @BeforeAll
    static void start() {
        game = new HeadlessGame();
        game.run(() -> GameMain.changeState(0));
        game.freeze();
        game.press(240, 400);
        game.step(2);
    }

    @AfterAll
    static void exit() {
        game.exit();
    }

    static AnimatedEntity spawnedEnemy(int type) {
        // Clearing first makes the spawned enemy element 0, and it also drops every other actor in
        // the world.
        WormLevel.world.actors.clear();
        EventSpawner.spawnEnemy(type, 100, 100);
        return WormLevel.world.actors.get(0);
    }

    @Test
    void collisionsPairTheWormWithFoodOrAnEnemyInEitherOrder() {
        game.run(() -> {
            AnimatedEntity worm = WormLevel.player;
            WormLevel.world.actors.clear();
            EventSpawner.spawnFood(3, 100, 100);
            AnimatedEntity food = WormLevel.world.actors.get(0);
            WormLevel.score = 0;
            WormLevel.spawnedFoodCount = 5;
            // Food passed first and the worm second still counts as the worm eating, worth 100,
            // and the food leaves the world.
            assertFalse(EventSpawner.resolveCollision(food, worm));
            assertEquals(100, WormLevel.score);
            assertFalse(WormLevel.world.actors.contains(food));
            for (int type = 3000; type <= 3003; type++) {
                AnimatedEntity enemy = spawnedEnemy(type);
                WormLevel.gameOver = false;
                // Even types pass the enemy first and odd types pass the worm first, so 3000..3003
                // cover both argument orders, and each must end the game.
                assertFalse(EventSpawner.resolveCollision(type % 2 == 0 ? enemy : worm, type % 2 == 0 ? worm : enemy));
                assertTrue(WormLevel.gameOver, "enemy " + type);
            }
            WormLevel.gameOver = false;
            EventSpawner.spawnFood(4, 100, 100);
            AnimatedEntity other = WormLevel.world.actors.lastElement();
            // Neither food meeting an enemy nor the worm meeting itself is a worm contact, so the
            // game does not end and the score stays at 100.
            assertFalse(EventSpawner.resolveCollision(other, spawnedEnemy(3001)));
            assertFalse(EventSpawner.resolveCollision(worm, worm));
            assertFalse(WormLevel.gameOver);
            assertEquals(100, WormLevel.score);
        });
    }

    @Test
    void noTrackStartsWhileMusicIsOff() {
        Audio audio = Gdx.audio;
        Music music = mock(Music.class);
        // Every Music the game asks for is the same mock, so one verify covers both tracks. The
        // original Gdx.audio is put back after the run.
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        game.run(() -> {
            // Releasing first means nothing from before the test is playing when the two requests
            // are made.
            GameApp.releaseMusic();
            GameApp.musicEnabled = false;
            GameApp.playMusic(301);
            GameApp.playMusic(302);
            // Music is enabled again before the final release, so it ends in the enabled state.
            GameApp.musicEnabled = true;
            GameApp.releaseMusic();
        });
        Gdx.audio = audio;
        verify(music, never()).play();
    }

    @Test
    void anEmitterAskedForRandomColoursTintsItsParticles() {
        game.run(() -> {
            ParticleEmitter emitter = new ParticleEmitter(null, null, new Vector22(0, 0), new Vector22(1, 1), 0, 0, 0, 100, 30, -1, true);
            emitter.update(true);
            // particles is private and read by reflection. The first particle must have blue at or
            // below 50.
            Particle particle = (Particle) ((Vector<?>) HeadlessGame.field(emitter, "particles")).get(0);
            assertTrue(particle.colorB <= 50);
        });
    }

    @Test
    void foodAndEnemySpawnsFollowTheLevel() {
        game.run(() -> {
            // Each row is a level and its food count. The count grows from 3 at level 1 to 8 at
            // 29, 9 at both 30 and 31, and 11 at 50. Each type-100 food must come with one
            // type-2000 actor.
            int[][] foodsPerLevel = {{1, 3}, {5, 4}, {29, 8}, {30, 9}, {31, 9}, {50, 11}};
            for (int[] row : foodsPerLevel) {
                WormLevel.world.actors.clear();
                WormLevel.level = row[0];
                WormLevel.spawnFoods();
                assertEquals(row[1], GameplayTest.count(100), "level " + row[0]);
                assertEquals(row[1], GameplayTest.count(2000));
            }
            // Levels 1, 7, 15, 25, 40 and 70 each spawn one type-2004 actor, while 2, 30 and 45
            // spawn none.
            int[][] enemiesPerLevel = {{1, 1}, {2, 0}, {7, 1}, {15, 1}, {25, 1}, {30, 0}, {40, 1}, {45, 0}, {70, 1}};
            for (int[] row : enemiesPerLevel) {
                WormLevel.world.actors.clear();
                WormLevel.level = row[0];
                WormLevel.spawnEnemies();
                assertEquals(row[1], GameplayTest.count(2004), "level " + row[0]);
            }
        });
    }

    @Test
    void enemyTypesFollowTheLevel() {
        game.run(() -> {
            // Each row is a level followed by every enemy type it may draw. 400 draws make missing
            // an allowed type very unlikely, and the sets must match exactly, so any type outside
            // the row fails.
            int[][] typesPerLevel = {{1, 3000}, {7, 3002, 3003}, {15, 3000, 3002, 3003}, {25, 3001, 3003}, {40, 3000, 3001, 3002, 3003}};
            for (int[] row : typesPerLevel) {
                WormLevel.level = row[0];
                Set<Integer> seen = new HashSet<>();
                for (int i = 0; i < 400; i++) {
                    seen.add(WormLevel.randomEnemyType());
                }
                Set<Integer> expected = new HashSet<>();
                for (int i = 1; i < row.length; i++) {
                    expected.add(row[i]);
                }
                assertEquals(expected, seen, "level " + row[0]);
            }
        });
    }

    @Test
    void movementTypesAtTheAreaEdges() {
        game.run(() -> {
            Bounds area = new Bounds(0, 0, 480, 800);
            // The third argument sets the edge rule. The asserts show 2 bouncing, 1 wrapping, 3
            // returning an exit code and 0 stopping.
            AnimatedEntity bouncer = new AnimatedEntity(FoodAnimations.food0Frames[0], area, 2, 0);
            bouncer.setPosition(440, 10);
            bouncer.setVelocity(6, -20);
            // The sprite is 36 wide. x 440 + 6 = 446 passes 444, so x is clamped to 444 and its
            // velocity flips to -6. y 10 - 20 falls below 0, so y is clamped to 0 and its velocity
            // flips to 20. The return value is 1001.
            assertEquals(1001, bouncer.updateMovement());
            assertEquals(480 - 36, bouncer.bounds.left);
            assertEquals(0, bouncer.bounds.top);
            assertEquals(-6, bouncer.velocity.x);
            assertEquals(20, bouncer.velocity.y);

            AnimatedEntity wrapper = new AnimatedEntity(FoodAnimations.food0Frames[0], area, 1, 0);
            wrapper.setPosition(478, 400);
            wrapper.setVelocity(5, 0);
            wrapper.updateMovement();
            // From 478 at speed 5, crossing the right edge wraps the sprite to -36, its own width
            // off the left side.
            assertEquals(-36, wrapper.bounds.left);

            AnimatedEntity leaver = new AnimatedEntity(FoodAnimations.food0Frames[0], area, 3, 0);
            leaver.setPosition(478, 400);
            leaver.setVelocity(5, 0);
            // Leaving through the right returns 1002, and leaving through the bottom from y 798
            // returns 1003.
            assertEquals(1002, leaver.updateMovement());
            leaver.setPosition(100, 798);
            leaver.setVelocity(0, 5);
            assertEquals(1003, leaver.updateMovement());

            AnimatedEntity stopper = new AnimatedEntity(FoodAnimations.food0Frames[0], area, 0, 0);
            stopper.setPosition(440, 400);
            stopper.setVelocity(6, 3);
            stopper.updateMovement();
            // Clamped at 444, with both velocity parts zeroed, even the y part that hit no wall.
            assertEquals(480 - 36, stopper.bounds.left);
            assertEquals(0, stopper.velocity.x);
            assertEquals(0, stopper.velocity.y);
        });
    }

    @Test
    void wallEffectsFireOncePerContact() {
        game.run(() -> {
            // Moving 30 left from x 20 hits the wall and stamps lastWallHitTime with a non-zero
            // time.
            WormLevel.player.setPosition(20, 400);
            WormLevel.lastWallHitTime = 0;
            PlayerController.movePlayer(-30, 0);
            long firstHit = WormLevel.lastWallHitTime;
            assertNotEquals(0, firstHit);
            WormLevel.lastWallHitTime = 0;
            // Moving -3, +4 and -10 keeps the worm within 4 of the wall, and none of these moves
            // stamps a new hit.
            PlayerController.movePlayer(-3, 0);
            PlayerController.movePlayer(4, 0);
            PlayerController.movePlayer(-10, 0);
            assertEquals(0, WormLevel.lastWallHitTime);
            assertTrue(PlayerController.leftHit);
            // Moving 6 right, to x 6, ends the contact.
            PlayerController.movePlayer(6, 0);
            assertFalse(PlayerController.leftHit);
            // Moving left and 500 up hits two walls at once, stamps a new hit, and clamps the worm
            // to (0,0).
            PlayerController.movePlayer(-10, -500);
            assertNotEquals(0, WormLevel.lastWallHitTime);
            assertTrue(PlayerController.leftHit && PlayerController.topHit);
            assertEquals(0, WormLevel.player.bounds.left);
            assertEquals(0, WormLevel.player.bounds.top);
        });
    }
}
