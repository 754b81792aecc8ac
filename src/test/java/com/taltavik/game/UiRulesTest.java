/*
 * Checks the UI rules the menus depend on, against one headless game shared by the whole class.
 * That game switches to state 205 once and is then frozen. Each test calls TargetLock, SpriteFont,
 * TextLabel, AssetReader or ChoiceMenu directly, mostly inside game.run so the calls happen on the
 * game thread. TargetLock's targets, GameManager's flags and the current canvas are static and
 * shared by every test, so each test first sets the state it relies on.
 */
package com.taltavik.game;

import static com.taltavik.HeadlessGame.field;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.HeadlessGame;
import com.taltavik.game2.GameMain;
import com.taltavik.game2.TargetLock;
import com.taltavik.game3.AssetReader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The rules the menus rest on: the keyboard lock's directions, text wrapping, colouring and
 * reading, and the choice dialog's layout and input.
 */
class UiRulesTest {

    static HeadlessGame game;

    @BeforeAll
    static void start() {
        // One game for the whole class. Freezing it keeps automatic updates from moving the cursor
        // or the targets between a test's steps.
        game = new HeadlessGame();
        game.run(() -> GameMain.changeState(205));
        game.freeze();
    }

    @AfterAll
    static void exit() {
        game.exit();
    }

    static Position target(int centerX, int centerY) {
        // Position takes the top-left corner, so subtracting 10 and sizing the target 20x20
        // centres it on the given point. assertLocked compares the cursor against these centres.
        Position target = new Position(centerX - 10, centerY - 10);
        target.setSize(20, 20, true);
        TargetLock.addTarget(target);
        return target;
    }

    static void assertLocked(int centerX, int centerY) {
        // The lock is read back through the game cursor, which the asserts expect at the centre of
        // the locked target.
        assertEquals(centerX, GameManager.instance.cursor.x, 0.01);
        assertEquals(centerY, GameManager.instance.cursor.y, 0.01);
    }

    @Test
    void directionKeysLockTheNearestTargetInTheirSector() {
        game.run(() -> {
            TargetLock.clearTargets();
            TargetLock.resume();
            // With isRunning false the direction keys move the lock. Later in this test, with it
            // set to true, a key leaves the lock on the centre.
            GameManager.isRunning = false;
            Position center = target(240, 400);
            target(240, 200);
            target(340, 300);
            target(440, 400);
            target(240, 600);
            target(40, 400);
            target(100, 420);
            // Each row is a key code, then the expected x and y. From (240,400), key 114 must
            // choose (340,300), about 141 away, over (240,200), 200 away, even though both lie
            // above the centre. Key 116 must choose (100,420), about 141 away, over (40,400), 200
            // away.
            int[][] moves = {{114, 340, 300}, {115, 240, 600}, {116, 100, 420}, {117, 440, 400}};
            for (int[] move : moves) {
                // The centre is relocked before each key, so every move starts from the same
                // point.
                TargetLock.lockAndRefresh(center);
                TargetLock.onDirectionKey(move[0]);
                assertLocked(move[1], move[2]);
            }
            TargetLock.lockAndRefresh(center);
            TargetLock.onDirectionKey(114);
            // A repeated press must not carry the lock past (340,300).
            TargetLock.onDirectionKey(114);
            assertLocked(340, 300);
            TargetLock.lockAndRefresh(center);
            GameManager.isRunning = true;
            TargetLock.onDirectionKey(117);
            assertLocked(240, 400);
            GameManager.isRunning = false;
            // A key pressed while paused is ignored, and resuming does not replay it.
            TargetLock.pause();
            TargetLock.onDirectionKey(117);
            TargetLock.resume();
            assertLocked(240, 400);
            // Nearest mode with nothing locked: the key scrolls toward an off-screen target, then
            // locks it once it is on screen.
            TargetLock.clearTargets();
            TargetLock.unlock();
            TargetLock.useNearest = true;
            // The target starts at x 590..610, beyond the 480-wide screen. Moving it to x 390 puts
            // its centre at 400, and three updates let the pending key lock it.
            Position offScreen = target(600, 400);
            TargetLock.onDirectionKey(117);
            offScreen.x = 390;
            for (int i = 0; i < 3; i++) {
                TargetLock.update();
            }
            // Reset before the assertion, so the static flag is restored even if the assertion
            // fails.
            TargetLock.useNearest = false;
            assertLocked(400, 400);
        });
    }

    @Test
    void textWrapsAtSpacesAndNewLinesAndTheLabelIsAsHighAsItsLines() {
        SpriteFont font = GameMain.font;
        // At width 40, "ab cd" breaks after the space, which stays at the end of the first line.
        // At 100 it fits on one line. With the last argument set to 2, width 80 splits the same
        // way that width 40 did at 1.
        assertArrayEquals(new String[] {"ab ", "cd"}, SpriteFont.wrapText("ab cd", 40, font, ' ', 1));
        assertArrayEquals(new String[] {"ab cd"}, SpriteFont.wrapText("ab cd", 100, font, ' ', 1));
        assertArrayEquals(new String[] {"ab ", "cd"}, SpriteFont.wrapText("ab cd", 80, font, ' ', 2));
        // A newline forces a break and, unlike the space, is not kept in either line.
        assertArrayEquals(new String[] {"ab", "cd ef"}, SpriteFont.wrapText("ab\ncd ef", 100, font, ' ', 1));
        TextLabel label = new TextLabel(font, 70, "ab cd", 1, 1, 1.5f, 5, null, null);
        // Width 70 gives two lines, and each line counts its height times 1.5 plus the gap of 5.
        // The expected height is therefore 2 × (lineHeight × 1.5 + 5), within 1.
        assertEquals(2 * (font.getLineHeight() * 1.5f + 5), label.height, 1);
        // The first colour group ends on a character without a glyph; the second still applies.
        PolygonSpriteBatch batch = mock(PolygonSpriteBatch.class);
        // The second group's 0, 0, 255, 255 reaches the batch as setColor(0, 0, 1, 1), and it is
        // expected twice.
        game.run(() -> font.drawColoredText("ab\u00e9cd", batch, 0, 0, new int[] {0, 2, 255, 0, 0, 255, 3, 4, 0, 0, 255, 255}, 1, 1));
        verify(batch, times(2)).setColor(0f, 0f, 1f, 1f);
    }

    @Test
    void fontFilesAreReadWholeAsUtf8() throws IOException {
        // 999 single-byte characters put the two-byte UTF-8 é on bytes 999 and 1000, straddling
        // the 1000-byte mark. The round trip must return it intact.
        String text = "x".repeat(999) + "\u00e9 end";
        Files.writeString(Path.of("target/utf8-asset.txt"), text, StandardCharsets.UTF_8);
        assertEquals(text, AssetReader.readAsString("target/utf8-asset.txt"));
    }

    /**
     * A dialog that counts the input it is handed.
     */
    static class CountingDialog extends ChoiceMenu {
        /**
         * The overrides below only increment these counters, replacing ChoiceMenu's own handling,
         * so the test sees how often each dialog is reached.
         */
        int presses, releases, backKeys;

        CountingDialog(int layer) {
            super(layer, "Title", "A message", new String[] {"OK"}, null, null);
        }

        @Override
        public void pointerPressed(int pointer, int x, int y) {
            presses++;
        }

        @Override
        public void pointerReleased(int pointer, int x, int y) {
            releases++;
        }

        @Override
        public void onBackKey() {
            backKeys++;
        }
    }

    @Test
    void pressReleaseAndBackReachEachOpenDialogOnce() {
        game.run(() -> {
            CountingDialog lower = new CountingDialog(1);
            CountingDialog upper = new CountingDialog(2);
            lower.open();
            upper.open();
            // One press, one release and one back key go to the manager. The dialogs on layers 1
            // and 2 must each see every event exactly once: the upper dialog must not swallow
            // events meant for the lower one, and neither may get a duplicate.
            GameManager.instance.pointerPressed(0, 240, 400);
            GameManager.instance.pointerReleased(0, 240, 400);
            GameManager.instance.onBackKey();
            // Both dialogs are removed before the asserts, so the shared canvas is clean for later
            // tests even if an assert fails.
            GameManager.currentCanvas.removeChild(lower);
            GameManager.currentCanvas.removeChild(upper);
            for (CountingDialog dialog : new CountingDialog[] {lower, upper}) {
                assertEquals(1, dialog.presses);
                assertEquals(1, dialog.releases);
                assertEquals(1, dialog.backKeys);
            }
        });
    }

    @Test
    void choiceButtonsAreSpreadEvenlyBelowTheText() {
        game.run(() -> {
            // Expected button centres on the 480-wide screen for one, two and three buttons. Each
            // button is 150 wide with 30 between them, so neighbouring centres are 180 apart.
            int[][] centersPerCount = {{240}, {150, 330}, {60, 240, 420}};
            for (int[] centers : centersPerCount) {
                String[] labels = new String[centers.length];
                java.util.Arrays.fill(labels, "OK");
                ChoiceMenu dialog = new ChoiceMenu(3, "Title", "A message", labels, null, null);
                // The top of the button row, rebuilt from the dialog's layout. The dialog is
                // centred vertically, then come 40, the title, 50, the subtitle and another 40.
                // Each button's centre is expected 25 below this top.
                int buttonsTop = GameManager.screenHeight / 2 - dialog.totalHeight / 2 + 40 + dialog.titleLabel.height + 50 + dialog.subtitleLabel.height + 40;
                for (int i = 0; i < centers.length; i++) {
                    // items is read through HeadlessGame.field, which reaches private fields by
                    // reflection.
                    HitBox bounds = ((MenuItem[]) field(dialog, "items"))[i].bounds;
                    assertEquals(centers[i], bounds.getCenterX(), 0.01);
                    assertEquals(buttonsTop + 25, bounds.getCenterY(), 0.01);
                    assertEquals(150, bounds.width);
                }
            }
        });
    }
}
