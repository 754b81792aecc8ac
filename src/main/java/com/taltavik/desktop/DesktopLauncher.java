/*
 * Configures a desktop window capped at 60 frames a second and starts the game with the desktop
 * platform bridge.
 */
package com.taltavik.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.taltavik.game3.GameApp;

/**
 * Starts the game in a 480x800 desktop window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Mr.Worm");
        config.setWindowedMode(480, 800);
        config.setForegroundFPS(60);
        // The Lwjgl3Application constructor runs the game loop itself.
        new Lwjgl3Application(new GameApp(new DesktopPlatform()), config);
    }
}
