/*
 * Boots the game without a window and checks that the first current screen is the company logo and
 * that the menu later replaces it. Each wait has its own time limit.
 */
package com.taltavik;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltavik.game.GameManager;
import com.taltavik.game2.CompanyLogoScreen;
import com.taltavik.game2.MenuScreen;

import org.junit.jupiter.api.Test;

class GameStartTest {

    @Test
    void startsOnTheLogoAndRendersIntoTheMenu() {
        HeadlessGame game = new HeadlessGame();
        try {
            assertTrue(game.waitFor(() -> GameManager.currentCanvas != null, 5000));
            assertInstanceOf(CompanyLogoScreen.class, GameManager.currentCanvas);
            assertTrue(game.waitFor(() -> GameManager.currentCanvas instanceof MenuScreen, 8000));
        } finally {
            // In finally so the headless game is shut down even when an assertion fails.
            game.exit();
        }
    }
}
