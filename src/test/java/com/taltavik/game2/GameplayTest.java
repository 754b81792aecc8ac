/*
 * Plays whole sessions through the headless game. play() goes from state 205 through the menu's
 * Play entry at (240,265) and the help-screen press to state 0 with level 1 running, then freezes
 * the game so each test steps updates itself. Each test gets a new HeadlessGame, which is stopped
 * after it. state() reads the menu's private state by reflection, count() and enemies() tally
 * actors by type, and finishAnimations ends effect animations so one step moves past them instead
 * of waiting on the clock. GameRulesTest also uses count.
 */
package com.taltavik.game2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltavik.HeadlessGame;
import com.taltavik.game.GameManager;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.MusicTrack;
import com.taltavik.game3.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;

/**
 * Play, from the menu's Play entry, through the real game in the headless backend.
 */
class GameplayTest {

    HeadlessGame game;

    @AfterEach
    void exit() {
        if (game != null) {
            game.exit();
        }
    }

    static int state() {
        try {
            // state is a private static field, hence the null receiver.
            Field field = MainMenuScreen.class.getDeclaredField("state");
            field.setAccessible(true);
            return field.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int count(int type) {
        int n = 0;
        for (AnimatedEntity actor : WormLevel.world.actors) {
            if (actor.type == type) {
                n++;
            }
        }
        return n;
    }

    static int enemies() {
        // The enemy types are 3000 through 3003.
        return count(3000) + count(3001) + count(3002) + count(3003);
    }

    /**
     * Ends the animation of every actor of the type, as its last loop would, so the next update
     * hands it on without waiting for the clock.
     */
    static void finishAnimations(int type) {
        for (AnimatedEntity entity : WormLevel.world.actors) {
            if (entity.type == type) {
                entity.loopCount = entity.maxLoops;
            }
        }
    }

    /**
     * An enemy at the worm, then the end of the worm's death effect opens the game-over screen.
     */
    void meetAnEnemy() {
        // Spawned at the worm's top-left corner, so the two overlap at once. The collision leaves
        // a type-2003 actor, and finishing it plus one step must reach state 203.
        game.run(() -> EventSpawner.spawnEnemy(3001, (int) WormLevel.player.bounds.left, (int) WormLevel.player.bounds.top));
        game.step(1);
        game.run(() -> finishAnimations(2003));
        game.step(1);
        assertEquals(203, state());
    }

    /**
     * From the menu, Play and a press on the help screen; then the game's own updates stop, so
     * the test steps them.
     */
    void play() {
        game = new HeadlessGame();
        game.run(() -> GameMain.changeState(205));
        // The switch to MainMenuScreen happens in the game's own updates, because the game is not
        // frozen yet, so the test waits for it rather than stepping.
        game.press(240, 265);
        assertTrue(game.waitFor(() -> GameManager.currentCanvas instanceof MainMenuScreen, 2000));
        assertEquals(202, state());
        // Frozen only once the menu is up. From here on every update happens through step.
        game.freeze();
        game.press(240, 400);
        game.step(2);
        assertEquals(0, state());
        // A fixed player name, so the save checks have a known value.
        game.run(() -> GameApp.playerName = "Tester");
    }

    @Test
    void helpScreenStartsLevelOneWithFoodAndAnEnemy() {
        play();
        assertEquals(1, WormLevel.level);
        assertEquals(215, WormLevel.player.bounds.left, 10);
        // Level 1 starts with 3 foods, 3 type-2000 actors and one type-2004 actor.
        assertEquals(3, count(100));
        assertEquals(3, count(2000));
        assertEquals(1, count(2004));
        assertNotNull(MusicTrack.currentTrack);
        // Once the 2004 animation ends, one step turns it into the level's single enemy.
        game.run(() -> finishAnimations(2004));
        game.step(1);
        assertEquals(1, enemies());
        assertEquals(0, count(2004));
    }

    @Test
    void pressAndArrowKeysSteerTheWorm() {
        play();
        game.run(() -> WormLevel.player.setPosition(200, 400));
        // A press above the worm, at y 100 against a top of 400, steers it up. In ten steps top
        // falls by more than 40, left stays at 200 and the angle is 0.
        game.press(200, 100);
        game.step(10);
        assertEquals(200, WormLevel.player.bounds.left, 1);
        assertTrue(WormLevel.player.bounds.top < 400 - 40);
        assertEquals(0, WormLevel.angle, 0.01);
        // RIGHT then holds the height within 1 and turns the angle to -90.
        game.key(com.badlogic.gdx.Input.Keys.RIGHT);
        float top = WormLevel.player.bounds.top;
        game.step(10);
        assertEquals(top, WormLevel.player.bounds.top, 1);
        assertEquals(-90, WormLevel.angle, 0.01);
        // The tail emitter's x origin tracks the worm's horizontal centre minus half the emitter
        // texture's width, within 6.
        assertEquals(WormLevel.player.bounds.left + WormLevel.player.getWidth() / 2 - WormLevel.tailEmitter.texture.getWidth() / 2,
                WormLevel.tailEmitter.origin.x, 6);
    }

    @Test
    void eatingAllFoodScoresAndStartsTheNextLevel() {
        play();
        game.run(() -> {
            // Removing the 2004 actor keeps an enemy from appearing during the loop.
            WormLevel.world.actors.removeIf(a -> a.type == 2004);
            // Each pass moves the last food and the worm onto the same spot at x 430 and updates
            // the actors, so one food is eaten per pass. After the third, level 2 starts and the
            // loop ends.
            while (WormLevel.level == 1) {
                AnimatedEntity food = null;
                for (AnimatedEntity actor : WormLevel.world.actors) {
                    if (actor.type == 100) {
                        food = actor;
                    }
                }
                WormLevel.world.actors.removeIf(a -> a.type == 2000);
                // Right of x 405, where no food spawns, so the next level's foods miss the worm.
                food.setPosition(430, food.bounds.top);
                WormLevel.player.setPosition(430, food.bounds.top);
                WormLevel.world.updateActors();
            }
        });
        // Three foods at 100 each give 300. Level 2 starts again with 3 foods, at least 3
        // type-2000 actors and no 2004.
        assertEquals(300, WormLevel.score);
        assertEquals(2, WormLevel.level);
        assertEquals(3, count(100));
        assertTrue(count(2000) >= 3);
        assertEquals(0, count(2004));
    }

    @Test
    void aWallStopsTheWormOnceAndSpraysFromIt() {
        play();
        game.run(() -> {
            WormLevel.player.setPosition(20, 400);
            // The touch vector is set directly, with no press, and ten steps carry the worm from x
            // 20 into the left wall.
            game.app.touchVectorX = 100;
            game.app.touchVectorY = 0;
        });
        game.step(10);
        assertEquals(0, WormLevel.player.bounds.left);
        assertTrue(PlayerController.leftHit);
        assertNotNull(WormLevel.sideHitEmitter);
        assertNotNull(WormLevel.sideBurstEmitter);
        // Ten more steps against the wall, taken 5 ms later, must keep the first hit time, so
        // staying in contact does not stamp a new hit.
        long hitTime = WormLevel.lastWallHitTime;
        HeadlessGame.sleep(5);
        game.step(10);
        assertEquals(hitTime, WormLevel.lastWallHitTime);
    }

    @Test
    void meetingAnEnemyEndsTheGameAndSavesTheScore() {
        play();
        game.run(() -> {
            // With highScore at 0, a score of 1200 is a new high score and is saved.
            WormLevel.score = 1200;
            GameApp.instance.highScore = 0;
            // A food spawned on the worm would score before the enemy is met.
            WormLevel.world.actors.removeIf(a -> a.type == 100);
            // A single updateActors pass detects the overlap with the worm.
            EventSpawner.spawnEnemy(3000, (int) WormLevel.player.bounds.left, (int) WormLevel.player.bounds.top);
            WormLevel.world.updateActors();
        });
        assertTrue(WormLevel.gameOver);
        assertTrue(WormLevel.deathTint);
        assertEquals(1, count(2003));
        // The score and the name are saved as soon as the collision is handled, before the death
        // effect ends.
        assertEquals("1200", Preferences.get("highScore"));
        assertEquals("Tester", Preferences.get("playerName"));
        game.run(() -> finishAnimations(2003));
        game.step(1);
        assertEquals(203, state());
    }

    @Test
    void gameOverScreenStartsANewGameAndOpensTheMenu() {
        play();
        meetAnEnemy();
        // A name given to showMessage is saved as the player name.
        game.run(() -> GameApp.instance.showMessage(500, "Bob"));
        assertEquals("Bob", Preferences.get("playerName"));
        game.run(() -> {
            GameApp.playerName = "Player";
            // An empty answer keeps "Player" and saves it with digits appended.
            GameApp.instance.showMessage(500, "");
        });
        assertTrue(Preferences.get("playerName").matches("Player\\d+"), Preferences.get("playerName"));
        // (140,645) on the game-over screen returns to state 202, and the help press with two
        // steps then starts a new game.
        game.press(140, 645);
        assertEquals(202, state());
        game.press(240, 400);
        game.step(2);
        // No food of the new level in the worm's way, so only what the last game left could score.
        game.run(() -> WormLevel.world.actors.removeIf(a -> a.type == 100));
        // After three more steps the new game must be at score 0 and level 1, not over, with no
        // enemy yet.
        game.step(3);
        assertEquals(0, state());
        assertEquals(0, WormLevel.score);
        assertEquals(1, WormLevel.level);
        assertFalse(WormLevel.gameOver);
        assertEquals(0, enemies());
        meetAnEnemy();
        // (340,645) instead leads to a MenuScreen after one step.
        game.press(340, 645);
        game.step(1);
        assertInstanceOf(MenuScreen.class, GameManager.currentCanvas);
    }

    @Test
    void pauseIconAndIconifyingOpenThePauseMenu() {
        play();
        // The pause icon at (450,20) gives state 201, and ten steps in that state leave the worm
        // where it was.
        game.press(450, 20);
        assertEquals(201, state());
        float left = WormLevel.player.bounds.left;
        game.step(10);
        assertEquals(left, WormLevel.player.bounds.left);
        // (90,400) resumes play at state 0.
        game.press(90, 400);
        assertEquals(0, state());
        // app.pause, the lifecycle call the backend makes when the window is iconified, also gives
        // state 201. A press at (240,400) from there gives 202.
        game.run(() -> game.app.pause());
        assertEquals(201, state());
        game.press(240, 400);
        assertEquals(202, state());
    }

    @Test
    void theNextStartReadsTheSavedNameAndHighScore() {
        play();
        game.run(() -> {
            Preferences.put("playerName", "Saved");
            Preferences.put("highScore", "700");
        });
        // create runs again on the same app and reads the values just stored.
        game.run(() -> game.app.create());
        assertEquals("Saved", GameApp.playerName);
        assertEquals(700, game.app.highScore);
    }
}
