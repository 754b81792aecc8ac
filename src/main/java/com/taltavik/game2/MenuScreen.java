/*
 * Entries are fixed-size boxes stacked down the screen and registered as lock targets. Each frame,
 * paint draws the background, the title and each box with its centred label. update reads
 * chosenState, where -2 means nothing chosen and -1 exits.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Position;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.Texture2;

/**
 * The menu every other screen returns to (states 205 and 450): one entry each for play, the
 * hi-scores, the credits and the continue screen, and one that exits. An entry answers a press;
 * as TargetLock targets the arrow keys move the lock between them and Enter presses the locked
 * one. The chosen state is entered on the next update.
 */
public class MenuScreen extends GameScreen {

    /**
     * Paired with states by index, so both arrays must keep the same order and length.
     */
    static final String[] labels = {"PLAY", "HI-SCORES", "CREDITS", "CONTINUE", "EXIT"};
    /**
     * The state each entry opens; -1 exits.
     */
    static final int[] states = {0, 217, 454, 451, -1};
    static final int entryWidth = 300;
    static final int entryHeight = 70;

    private final Position[] entries = new Position[labels.length];
    private Texture2 background;
    /**
     * -2 marks no choice yet; other values come from states.
     */
    private int chosenState = -2;

    public MenuScreen() {
        layer = 205;
        background = new Texture2("MrWorm_wvga/worm/bg.png");
        for (int i = 0; i < entries.length; i++) {
            // Centred across the screen: if screenWidth is 480, x is 240 - 150 = 90. y steps by
            // 100 from 230, so the five boxes start at 230, 330, 430, 530 and 630, and their 70 px
            // height leaves 30 px gaps.
            entries[i] = new Position(GameManager.screenWidth / 2 - entryWidth / 2, 230 + i * 100);
            entries[i].setSize(entryWidth, entryHeight, true);
        }
        // Calling onEnter here registers the entries as lock targets as soon as the screen is
        // built.
        onEnter();
    }

    @Override
    public void onEnter() {
        // Clearing first drops any earlier targets, so only these five entries can be locked.
        TargetLock.clearTargets();
        TargetLock.resume();
        for (Position entry : entries) {
            TargetLock.addTarget(entry, false);
        }
        // The lock starts on PLAY.
        TargetLock.lockAndRefresh(entries[0]);
    }

    @Override
    public void update() {
        // Resetting to -2 before exiting keeps a later update from calling exitApp again.
        if (chosenState == -1) {
            chosenState = -2;
            GameApp.instance.exitApp();
        } else if (chosenState != -2) {
            GameMain.changeState(chosenState);
        }
    }

    @Override
    public void paint(PolygonSpriteBatch g, float frameTime) {
        Texture2.draw(g, background, 0, 0);
        Texture2.drawString(g, "MR.WORM", GameManager.screenWidth / 2 - Texture2.getStringWidth("MR.WORM") / 2, 100, 255, 201, 14, 255);
        for (int i = 0; i < entries.length; i++) {
            Position entry = entries[i];
            // A translucent black box, alpha 140, behind each label.
            Texture2.fillRect(g, entry.x, entry.y, entry.width, entry.height, 0, 0, 0, 140);
            // Positioned treats a Position's render point as its centre, so half the text width
            // and half the font height are subtracted to centre the label in the box.
            Texture2.drawString(g, labels[i], entry.getRenderX() - Texture2.getStringWidth(labels[i]) / 2,
                    entry.getRenderY() - Texture2.getFontHeight() / 2, 255, 255, 255, 255);
        }
    }

    @Override
    public void pointerPressed(int pointer, int x, int y) {
        for (int i = 0; i < entries.length; i++) {
            Position entry = entries[i];
            // Edges are inclusive, so a press on a border counts. Because the boxes are 30 px
            // apart, at most one entry matches a press.
            if (x >= entry.x && x <= entry.x + entry.width && y >= entry.y && y <= entry.y + entry.height) {
                GameApp.playSelectSound();
                chosenState = states[i];
            }
        }
    }

    @Override
    public void unload() {
        // After this, background is null and paint must not run again.
        background.dispose();
        background = null;
    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {
    }

    @Override
    public void keyPressed(int keyCode) {
    }

    @Override
    public void keyReleased(int keyCode) {
    }

    @Override
    public void pointerReleased(int pointer, int x, int y) {
    }

    @Override
    public void pointerDragged(int pointer, int x, int y) {
    }

    @Override
    public void handleSwipe(int direction, int pointer) {
    }

    @Override
    public void handleUserSelection(int choice, int layer) {
    }

    @Override
    public void onBackKey() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
