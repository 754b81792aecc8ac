/*
 * Receives libGDX controller events and uses each controller's own mapping to turn a button code
 * into a libGDX key code. That code goes to the app's keyDown or keyUp as if it had been typed,
 * and stick axes are ignored.
 */
package com.taltavik.game3;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.taltavik.game.Controls;

/**
 * Hands a gamepad to the game: a connected pad turns the on-screen cursor on, and its D-pad and
 * first two face buttons reach GameApp as the arrow keys, 23 and 67.
 */
public class GdxControllerAdapter implements ControllerListener {

    private final GameApp app;

    public GdxControllerAdapter(GameApp app) {
        this.app = app;
    }

    @Override
    public void connected(Controller controller) {
        Controls.active = true;
    }

    @Override
    public void disconnected(Controller controller) {
        Controls.active = false;
    }

    @Override
    public boolean buttonDown(Controller controller, int buttonCode) {
        // Any button, mapped or not, turns the cursor back on.
        Controls.active = true;
        int keyCode = toKeyCode(controller.getMapping(), buttonCode);
        // Unmapped buttons return false and leave the event unhandled; mapped ones report whatever
        // keyDown returns.
        return keyCode != -1 && app.keyDown(keyCode);
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode) {
        // Releasing a button does not change Controls.active.
        int keyCode = toKeyCode(controller.getMapping(), buttonCode);
        return keyCode != -1 && app.keyUp(keyCode);
    }

    @Override
    public boolean axisMoved(Controller controller, int axisCode, float value) {
        // false leaves stick motion unhandled, so the sticks do nothing.
        return false;
    }

    /**
     * Checks run in order and the first match wins; a code the mapping does not name gives -1.
     */
    private static int toKeyCode(ControllerMapping mapping, int buttonCode) {
        if (buttonCode == mapping.buttonDpadUp) return Input.Keys.UP;
        if (buttonCode == mapping.buttonDpadDown) return Input.Keys.DOWN;
        if (buttonCode == mapping.buttonDpadLeft) return Input.Keys.LEFT;
        if (buttonCode == mapping.buttonDpadRight) return Input.Keys.RIGHT;
        if (buttonCode == mapping.buttonA) return Input.Keys.DPAD_CENTER;
        if (buttonCode == mapping.buttonB) return Input.Keys.DEL;
        return -1;
    }
}
