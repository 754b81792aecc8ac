/*
 * Exercises input paths that need hardware the test machines lack, each supplied by the test
 * itself. Gamepads come through TestPads, which Controllers creates when preferredManager names
 * it. The other paths are the on-screen touch pad, swipes built from dragged or recorded touches,
 * and an accelerometer on a mocked Gdx.input. Each test builds its own HeadlessGame. The shared
 * teardown restores the static controls, controller manager and touch-pad flags before stopping
 * the game, so the next test starts from the defaults. Most tests freeze the game and step
 * updates; the drag test instead waits for the swipe with waitFor while the game runs.
 */
package com.taltavik.game2;

import static com.taltavik.HeadlessGame.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.AbstractControllerManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.taltavik.HeadlessGame;
import com.taltavik.game.Controls;
import com.taltavik.game.GameManager;
import com.taltavik.game.TouchControls;
import com.taltavik.game3.SwipeDetector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices these machines lack, each played by a stand-in in the test: a gamepad behind a test
 * controller manager, the on-screen pad, swipes, and a mocked Gdx.input with an accelerometer.
 */
class DevicesTest {

    HeadlessGame game;

    /**
     * Stand-in for the desktop's gamepad manager: a pad is plugged in by the test.
     */
    public static class TestPads extends AbstractControllerManager {
        /**
         * Set by the constructor, which Controllers invokes by reflection, so the test can reach a
         * manager it never creates itself.
         */
        static TestPads instance;
        final Array<ControllerListener> listeners = new Array<>();

        public TestPads() {
            instance = this;
        }

        void plugIn(Controller pad) {
            // Adds the pad to the inherited list without notifying any listener; the test calls
            // connected itself.
            controllers.add(pad);
        }

        @Override
        public void addListener(ControllerListener listener) {
            // The identity check keeps one registration per listener, so the test's wait for a
            // size of 1 sees the game's listener only once.
            if (!listeners.contains(listener, true)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeListener(ControllerListener listener) {
            listeners.removeValue(listener, true);
        }

        @Override
        public Array<ControllerListener> getListeners() {
            return listeners;
        }

        @Override
        public void clearListeners() {
            listeners.clear();
        }
    }

    /**
     * A screen that records the swipes it is handed.
     */
    static class SwipedScreen extends MenuScreen {
        final List<Integer> swipes = new ArrayList<>();

        @Override
        public void handleSwipe(int direction, int pointer) {
            swipes.add(direction);
        }

        /**
         * Replaces MenuScreen's press handling with nothing, so a drag's first touch has no effect
         * of its own.
         */
        @Override
        public void pointerPressed(int pointer, int x, int y) {
        }
    }

    @AfterEach
    void exit() {
        // These statics outlive each HeadlessGame, so they are restored before the next test
        // builds a new one.
        Controls.active = false;
        Controllers.preferredManager = null;
        GameMain.touchControlsHidden = true;
        TouchControls.instance = null;
        game.exit();
    }

    @Test
    void aGamepadTurnsTheCursorOnMovesItAndPressesAtIt() {
        // Set before the game is built, so TestPads is the manager that gets created for it.
        Controllers.preferredManager = TestPads.class.getName();
        game = new HeadlessGame();
        game.run(() -> GameMain.changeState(205));
        game.freeze();
        Controller pad = mock(Controller.class);
        // The buttons take the values 0..19 in constructor order. The test uses only the dpad and
        // A fields, read from the mapping, so their exact numbers are never assumed.
        ControllerMapping mapping = new ControllerMapping(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19) { };
        when(pad.getMapping()).thenReturn(mapping);
        game.run(() -> TestPads.instance.plugIn(pad));
        // The game's listener may not be registered yet when plugIn returns, so the test polls for
        // it before calling first().
        assertTrue(game.waitFor(() -> TestPads.instance.listeners.size == 1, 2000));
        assertFalse(Controls.active);
        // Plugging the pad in leaves Controls off; only the connected callback turns it on, after
        // which the platform reports gamepad use.
        game.run(() -> TestPads.instance.listeners.first().connected(pad));
        assertTrue(Controls.active);
        assertTrue(game.app.platform.usesGamepad());
        game.run(() -> {
            Controls.cursor.x = 240;
            Controls.cursor.y = 265;
            ControllerListener listener = TestPads.instance.listeners.first();
            for (int i = 0; i < 10; i++) {
                listener.buttonDown(pad, mapping.buttonDpadDown);
                listener.buttonUp(pad, mapping.buttonDpadDown);
            }
            listener.buttonDown(pad, mapping.buttonDpadLeft);
            listener.buttonUp(pad, mapping.buttonDpadLeft);
        });
        // From (240,265), ten down presses move y to 465, which is 20 per press. One left press
        // moves x from 240 to 220, the same 20-pixel step.
        assertEquals(220, Controls.cursor.x);
        assertEquals(465, Controls.cursor.y);
        PolygonSpriteBatch batch = mock(PolygonSpriteBatch.class);
        game.run(() -> game.app.engine.paintGUI(batch));
        // With the gamepad cursor on, the GUI pass is expected to make exactly two Texture draws.
        verify(batch, times(2)).draw(any(Texture.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        game.run(() -> {
            TestPads.instance.listeners.first().buttonDown(pad, mapping.buttonA);
            TestPads.instance.listeners.first().buttonUp(pad, mapping.buttonA);
        });
        // The A press acts at the cursor, (220,465). One update is enough to reach CreditsScreen.
        game.step(1);
        assertInstanceOf(CreditsScreen.class, GameManager.currentCanvas);
    }

    @Test
    void theTouchPadIsDrawnAndPressedOnlyWithoutSound() {
        game = new HeadlessGame();
        game.run(() -> GameMain.changeState(0));
        game.freeze();
        // While touch controls are hidden, a press at (40,610) is not taken by the pad.
        assertFalse(TouchControls.handlePress(40, 610));
        game.press(240, 400);
        game.step(2);
        game.run(() -> {
            // The pad is shown only from here on. A fresh MainMenuScreen replaces the canvas
            // before the second press at (240,400).
            GameMain.touchControlsHidden = false;
            game.app.engine.startGame();
            GameManager.currentCanvas = new MainMenuScreen();
        });
        game.press(240, 400);
        game.step(2);
        game.run(() -> WormLevel.player.setPosition(200, 400));
        // A press at (90,630) lands on the pad. After ten updates left stays within 1 of 200,
        // while top drops by more than 30.
        game.press(90, 630);
        game.step(10);
        assertEquals(200, WormLevel.player.bounds.left, 1);
        assertTrue(WormLevel.player.bounds.top < 400 - 30);
        PolygonSpriteBatch batch = mock(PolygonSpriteBatch.class);
        game.run(() -> game.app.engine.paintGUI(batch));
        // With the pad visible, four Texture draws are expected, against two in the gamepad test.
        verify(batch, times(4)).draw(any(Texture.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
    }

    /**
     * The first point becomes a touchDown and the rest become drags on pointer 0. Each is posted
     * separately, 5 ms apart, so the movement has a duration.
     */
    void drag(int[][] points) {
        for (int i = 0; i < points.length; i++) {
            int x = points[i][0];
            int y = points[i][1];
            int index = i;
            game.run(() -> {
                if (index == 0) {
                    game.app.touchDown(x, y, 0, 0);
                } else {
                    game.app.touchDragged(x, y, 0);
                }
            });
            // The sleep happens outside run, so the game loop keeps updating between points.
            HeadlessGame.sleep(5);
        }
    }

    @Test
    void aLongQuickDragIsASwipeInItsDirection() {
        game = new HeadlessGame();
        SwipedScreen screen = new SwipedScreen();
        game.run(() -> GameManager.currentCanvas = screen);
        // Each drag runs mostly along one axis with a small drift on the other: x falls by 150, x
        // rises by 200, y falls by 200, y rises by 200.
        int[][][] drags = {
            {{300, 400}, {250, 410}, {150, 420}},
            {{100, 400}, {300, 390}},
            {{240, 500}, {230, 300}},
            {{240, 300}, {250, 500}},
        };
        for (int[][] points : drags) {
            drag(points);
            assertTrue(game.waitFor(() -> screen.swipes.size() == 1, 1000));
            // touchUp ends each drag before the next touchDown begins.
            game.run(() -> game.app.touchUp(0, 0, 0, 0));
            int swipe = screen.swipes.remove(0);
            // The expected code is 118 plus the drag's index, which gives 118, 119, 120 and 121 in
            // the order above.
            assertEquals(118 + java.util.Arrays.asList(drags).indexOf(points), swipe);
        }
    }

    @Test
    void swipesNeedTheThresholdTheDominantAxisAndASecond() {
        game = new HeadlessGame();
        SwipedScreen screen = new SwipedScreen();
        game.freeze();
        game.run(() -> GameManager.currentCanvas = screen);
        SwipeDetector swipes = new SwipeDetector(2, 100, 100);
        game.run(() -> {
            swipes.recordTouch(0, 300, 400);
            HeadlessGame.sleep(2);
            // From (300,400) to (200,400) is exactly 100 along x, and no swipe is reported.
            swipes.recordTouch(0, 200, 400);
            swipes.detectGestures();
            assertEquals(List.of(), screen.swipes);
            HeadlessGame.sleep(2);
            // Against the start, x has now moved 101 and y has moved 100. x leads by one and
            // crosses 100, and the swipe comes out as 118.
            swipes.recordTouch(0, 199, 300);
            swipes.detectGestures();
            assertEquals(List.of(118), screen.swipes);
            HeadlessGame.sleep(2);
            // The moves of 400 along y that follow add nothing new.
            swipes.recordTouch(0, 199, 500);
            HeadlessGame.sleep(2);
            swipes.recordTouch(0, 199, 100);
            swipes.detectGestures();
            assertEquals(List.of(118), screen.swipes);
            // After 520 ms with no movement, (300,300) to (150,150) moves 150 on both axes and is
            // reported as 120.
            HeadlessGame.sleep(520);
            swipes.detectGestures();
            swipes.recordTouch(0, 300, 300);
            HeadlessGame.sleep(2);
            swipes.recordTouch(0, 150, 150);
            swipes.detectGestures();
            assertEquals(List.of(118, 120), screen.swipes);

            // 300 along x, well past the 100 that failed above, still adds nothing when it is
            // spread over 1020 ms.
            swipes.resetPointer(0);
            swipes.recordTouch(1, 100, 100);
            HeadlessGame.sleep(1020);
            swipes.recordTouch(1, 400, 100);
            swipes.detectGestures();
            assertEquals(List.of(118, 120), screen.swipes);
        });
    }

    @Test
    void withAnAccelerometerTheWormAndBackgroundFollowTheTilt() {
        game = new HeadlessGame();
        Input tilt = mock(Input.class);
        // Only the accelerometer is reported as present, with x reading 5. Every other Input call
        // returns Mockito's defaults, so the y reading is 0.
        when(tilt.isPeripheralAvailable(Input.Peripheral.Accelerometer)).thenReturn(true);
        when(tilt.getAccelerometerX()).thenReturn(5f);
        game.run(() -> {
            // Swapped in on the game thread before the state change, so the menu is built with the
            // accelerometer already present.
            Gdx.input = tilt;
            GameMain.changeState(0);
        });
        game.freeze();
        // With the accelerometer present the help image is the tilt variant. Its private path
        // field is read by reflection.
        assertEquals("MrWorm_wvga/help_tilt.png", field(MainMenuScreen.helpImage, "path"));
        game.press(240, 400);
        game.step(2);
        game.run(() -> WormLevel.player.setPosition(200, 400));
        // Unlike in the touch test, top stays within 1 of 400 after the press at (240,100).
        // Meanwhile left falls by more than 30 as the worm follows the tilt.
        game.press(240, 100);
        game.step(10);
        assertTrue(WormLevel.player.bounds.left < 200 - 30);
        assertEquals(400, WormLevel.player.bounds.top, 1);
        // An accelerometer x of 5 yields a tiltOffset.x of -10, and the zero y reading yields 0.
        assertEquals(-10, WormLevel.tiltOffset.x, 0.01);
        assertEquals(0, WormLevel.tiltOffset.y, 0.01);
        PolygonSpriteBatch batch = mock(PolygonSpriteBatch.class);
        game.run(() -> {
            // y is forced to -8, so the world render must draw a region at (-10,-8), offset by
            // both values.
            WormLevel.tiltOffset.y = -8;
            MainMenuScreen.world.render(batch);
        });
        verify(batch).draw(any(TextureRegion.class), eq(-10f), eq(-8f));
    }
}
