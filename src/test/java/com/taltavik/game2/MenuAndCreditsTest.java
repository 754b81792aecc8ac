/*
 * Drives the title menu, the credits, the continue screen, a choice dialog and the keyboard lock
 * frame through GameApp's touch and key methods on a HeadlessGame, checking which canvas
 * GameManager holds after each input. Most tests first put the menu up through menu(), then press,
 * drag or key, and check the next screen with enter(). The frame-by-frame checks rely on the game
 * being frozen and moved on only by step calls.
 */
package com.taltavik.game2;

import static com.taltavik.HeadlessGame.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.HeadlessGame;
import com.taltavik.game.ChoiceMenu;
import com.taltavik.game.GameManager;
import com.taltavik.game3.ItemList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The menu, the credits, the continue screen, the choice dialog and the keyboard lock, through
 * GameApp's input methods.
 */
class MenuAndCreditsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own game, and exit()
     * ends it afterwards.
     */
    HeadlessGame game = new HeadlessGame();

    @AfterEach
    void exit() {
        game.exit();
    }

    void menu() {
        // The state change runs through game.run, on the game's side, and the game is then frozen
        // so later frame counts come only from step.
        game.run(() -> GameMain.changeState(205));
        game.freeze();
    }

    void enter(Class<?> screen) {
        // Advances exactly one frame before checking, because the tests expect the screen switch
        // caused by an input to show up on the next frame.
        game.step(1);
        assertInstanceOf(screen, GameManager.currentCanvas);
    }

    @Test
    void menuEntriesAnswerPressesAndKeysAndExitEndsTheProgram() {
        menu();
        game.press(240, 465);
        enter(CreditsScreen.class);
        menu();
        game.press(240, 565);
        enter(HtmlSupportScreen.class);
        menu();
        game.press(240, 265);
        enter(MainMenuScreen.class);
        menu();
        // Four moves down and one back up, a net of three, pick the same entry as the press at y
        // 565.
        for (int i = 0; i < 4; i++) {
            game.key(Keys.DOWN);
        }
        game.key(Keys.UP);
        game.key(Keys.ENTER);
        enter(HtmlSupportScreen.class);
        menu();
        // Four moves down pick the entry that ends the program; after one more frame the test
        // waits up to 3000 ms for the game to stop running.
        for (int i = 0; i < 4; i++) {
            game.key(Keys.DOWN);
        }
        game.key(Keys.ENTER);
        game.step(1);
        assertTrue(game.waitFor(() -> !game.isRunning(), 3000));
    }

    @Test
    void creditsScrollByThemselvesByKeysAndByDragsAndBackLeadsToTheMenu() {
        menu();
        game.press(240, 465);
        enter(CreditsScreen.class);
        CreditsScreen credits = (CreditsScreen) GameManager.currentCanvas;
        HudNode list = (HudNode) field(credits, "creditsList");
        float start = list.start;
        // With no input the list moves by 1 per frame, so ten frames give start - 10.
        game.step(10);
        assertEquals(start - 10, list.start, 0.01);
        game.run(() -> game.app.keyDown(Keys.UP));
        game.step(10);
        // Holding UP doubles the rate: ten more frames go from start - 10 to start - 30, which is
        // 2 per frame.
        assertEquals(start - 30, list.start, 0.01);
        game.run(() -> game.app.keyUp(Keys.UP));
        game.run(() -> game.app.keyDown(Keys.DOWN));
        game.step(10);
        // Holding DOWN runs it backwards at 2 per frame, from start - 30 back to start - 10, and
        // releasing the key resets scrollSpeed to 1.0.
        assertEquals(start - 10, list.start, 0.01);
        game.run(() -> game.app.keyUp(Keys.DOWN));
        assertEquals(1.0f, field(credits, "scrollSpeed"));

        game.run(() -> {
            game.app.touchDown(240, 500, 0, 0);
            game.app.touchDragged(240, 480, 0);
            game.app.touchDragged(240, 450, 0);
            game.app.touchUp(240, 450, 0, 0);
        });
        // The drags from y 500 to 480 to 450 move the list by 30 in all, which is the size of the
        // last drag step.
        assertEquals(start - 10 - 30, list.start, 0.01);
        game.step(10);
        // After release the list keeps moving by 31 per frame: the last 30-unit drag step plus the
        // base speed of 1, so ten frames give 310.
        assertEquals(start - 40 - 10 * 31, list.start, 0.01);
        game.run(() -> {
            game.app.touchDown(240, 500, 0, 0);
            game.app.touchDragged(240, 480, 0);
            game.app.touchUp(240, 790, 0, 0);
        });
        // Releasing far from the last drag point (790 against 480) leaves no fling, so scrolling
        // falls back to 1 per frame.
        float stopped = list.start;
        game.step(10);
        assertEquals(stopped - 10, list.start, 0.01);

        game.run(() -> {
            // Runs frames until the list's end goes below zero, capped at 5000, then one more
            // frame; the list must then restart below y 700.
            for (int i = 0; i < 5000 && list.end >= 0; i++) {
                game.app.engine.update();
            }
            game.app.engine.update();
        });
        assertTrue(list.start > 700, "starts again from the bottom");

        // The first child of the list is the title block, and that block's second child holds the
        // version line, checked against "VERSION x.y.z".
        TextBlock title = (TextBlock) ((ItemList<?>) field(list, "children")).get(0);
        String version = (String) field(((ItemList<?>) field(title, "children")).get(1), "text");
        assertTrue(version.matches("VERSION \\d+\\.\\d+\\.\\d+"), version);

        game.run(() -> {
            // A drag onto (60, 30) is the back control: the next frame must show MenuScreen.
            game.app.touchDown(200, 300, 0, 0);
            game.app.touchDragged(60, 30, 0);
        });
        enter(MenuScreen.class);
    }

    @Test
    void continueScreenReturnsToTheMenuOnAPressOrAKeyRelease() {
        menu();
        game.press(240, 565);
        enter(HtmlSupportScreen.class);
        // Any press, even at the corner (10, 10), leaves the continue screen, and so does
        // releasing an arbitrary key such as A.
        game.press(10, 10);
        enter(MenuScreen.class);
        game.press(240, 565);
        enter(HtmlSupportScreen.class);
        game.run(() -> game.app.keyUp(Keys.A));
        enter(MenuScreen.class);
    }

    /**
     * An example caller: a screen that asks whether to leave and hears the answer.
     */
    static class AskingScreen extends MenuScreen {
        /**
         * -1 means no answer has been received yet; handleUserSelection overwrites it with the
         * chosen index.
         */
        int answer = -1;

        void ask() {
            new ChoiceMenu(7, "Leave?", "Do you want to leave the game now?", new String[] {"Yes", "No"}, null, null).open();
        }

        @Override
        public void handleUserSelection(int selection, int layer) {
            answer = selection;
        }
    }

    @Test
    void choiceDialogFadesInAndReportsTheButtonDraggedOnto() {
        game.freeze();
        AskingScreen screen = new AskingScreen();
        game.run(() -> {
            GameManager.currentCanvas = screen;
            screen.ask();
        });
        // Opening the dialog adds it as the first child of the current canvas.
        ChoiceMenu dialog = (ChoiceMenu) screen.children.get(0);
        com.taltavik.game.MenuItem no = ((com.taltavik.game.MenuItem[]) field(dialog, "items"))[1];
        int x = (int) no.getCenterX();
        int y = (int) no.getCenterY();
        game.run(() -> {
            game.app.touchDown(x, y, 0, 0);
            game.app.touchDragged(x + 1, y, 0);
        });
        // After 16 frames the dialog is still fading in, so a drag onto "No" gives no answer yet;
        // one more frame and a drag reports index 1 and removes the dialog.
        game.step(16);
        game.run(() -> game.app.touchDragged(x + 2, y, 0));
        assertEquals(-1, screen.answer);
        game.step(1);
        game.run(() -> game.app.touchDragged(x + 3, y, 0));
        assertTrue(game.waitFor(() -> screen.answer == 1, 2000));
        assertEquals(0, screen.children.size());

        game.run(() -> {
            screen.ask();
            ((ChoiceMenu) screen.children.get(0)).close();
        });
        // Closing the dialog without a choice reports -111 and also removes it.
        assertEquals(-111, screen.answer);
        assertEquals(0, screen.children.size());
    }

    @Test
    void theLockFrameIsDrawnWhileTheKeyboardIsInUseAndNotAfterATouch() {
        menu();
        PolygonSpriteBatch batch = mock(PolygonSpriteBatch.class);
        game.key(Keys.DOWN);
        game.run(() -> TargetLock.draw(batch));
        // After a key press the lock frame is drawn with four texture draws; a touch turns it off
        // and leaves it unpaused.
        verify(batch, times(4)).draw(any(Texture.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        PolygonSpriteBatch touched = mock(PolygonSpriteBatch.class);
        game.run(() -> {
            game.app.touchDown(5, 5, 0, 0);
            game.app.touchUp(5, 5, 0, 0);
            TargetLock.draw(touched);
        });
        verify(touched, never()).draw(any(Texture.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        assertFalse(TargetLock.paused);
    }
}
