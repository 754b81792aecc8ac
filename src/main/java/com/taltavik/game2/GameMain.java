/*
 * Starts the game and decides which screen GameManager.currentCanvas holds. init registers a
 * GameMain as the platform listener, loads the dialog skin and the shared font, calls the empty
 * loadAssets, and shows the company logo screen first. changeState maps a numeric screen id to a
 * newly built screen.
 */
package com.taltavik.game2;

import com.taltavik.game.DialogSkin;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.SpriteFont;
import com.taltavik.platform.PlatformBridge;
import com.taltavik.riextensions.listeners.ExtensionListener;
import com.taltavik.ui.ScoreView;

import java.io.IOException;

/**
 * Starts the game and switches between its screens. The current
 * {@link GameScreen} is unloaded before the next one is created.
 */
public class GameMain implements ExtensionListener {
    public static boolean paused;

    public static boolean debugMode = false;

    public static SpriteFont font;

    public static boolean touchControlsHidden = true;

    public static void init() {
        System.out.println("Game");
        PlatformBridge.setListener(new GameMain());

        DialogSkin.load();

        try {
            // A failed font load only prints a stack trace and leaves font null. init carries on
            // regardless.
            GameMain.font = new SpriteFont("/fonts/gameplay/fonts");
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }
        
        GameMain.loadAssets();
        
        GameManager.currentCanvas = new CompanyLogoScreen();
    }

    public static void loadAssets() {
    }



    /**
     * Changes the game state
     * @param state the id of the screen to switch to
     */
    public static void changeState(int state) {
        // Requires a current screen, since unload is called on it. currentCanvas stays null while
        // the old screen unloads.
        GameScreen previous = GameManager.currentCanvas;

        GameManager.currentCanvas = null;
        previous.unload();

        // Ids 205 and 450 both build a MenuScreen, and 450 is the id CreditsScreen uses. An id
        // missing from the switch, or an IOException from HtmlSupportScreen, leaves currentCanvas
        // null.
        switch (state) {
            case 0: {
                GameManager.currentCanvas = new MainMenuScreen();
                break;
            }
            case 205: {
                GameManager.currentCanvas = new MenuScreen();
                break;
            }
            case 451: {
                try {
                    GameManager.currentCanvas = new HtmlSupportScreen();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            }

            case 217: {
                GameManager.currentCanvas = new ScoreView();
                break;
            }
            case 454: {
                GameManager.currentCanvas = new CreditsScreen();
                break;
            }
            case 450: {
                GameManager.currentCanvas = new MenuScreen();
                break;
            }
        }
    }
    
}
