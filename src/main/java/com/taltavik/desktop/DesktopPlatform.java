/*
 * Answers the game's platform questions for desktop: gamepad use is decided by whether libGDX
 * currently lists any controller, and rendering needs no per-frame platform work.
 */
package com.taltavik.desktop;

import com.badlogic.gdx.controllers.Controllers;
import com.taltavik.game3.PlatformBridge;

/**
 * The desktop: no remote, and a gamepad whenever libGDX sees one.
 */
public class DesktopPlatform implements PlatformBridge {

    @Override
    public boolean usesRemote() {
        return false;
    }

    @Override
    public boolean usesGamepad() {
        return isControllerConnected();
    }

    @Override
    public boolean isControllerConnected() {
        // Read on each call, so the answer follows pads connected or removed after start.
        return Controllers.getControllers().size > 0;
    }

    @Override
    public void onRender() {
    }

    @Override
    public String getPlatformKey() {
        return "desktop";
    }

    @Override
    public String getPlatformUrl() {
        return "";
    }
}
