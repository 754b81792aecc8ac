/*
 * Shows a scrolling credits screen. The constructor loads the fonts, builds a tree of TextBlock
 * and CenteredTextLine nodes, loads the images and registers the back button. From then on, update
 * moves the tree up each frame by laying it out again at scrollY. A pointer drag takes over the
 * scrolling and leaves a velocity that update keeps adding after the release. Every exit path only
 * sets exitRequested. The next update turns that flag into GameMain.changeState(450), which calls
 * unload to drop the static fonts and release the textures.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Position;
import com.taltavik.game.SpriteFont;
import com.taltavik.game.Timer;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.Texture2;
import com.taltavik.riextensions.utilities.AppInfo;

import java.io.IOException;

public class CreditsScreen extends GameScreen {
    /**
     * Y at which the list first starts. It is read once when the class initializes, so with a
     * screen height of 800 it is 560.
     */
    public static final float startY = GameManager.screenHeight * 0.7f;
    /**
     * True from the first drag event until the next press or release. While it is set, update
     * skips its automatic scroll step.
     */
    boolean dragging = false;
    /**
     * Pixels taken off scrollY on each update. The speed keys double it, negate it or reset it to
     * 1.
     */
    private float scrollSpeed;
    private float scrollY;
    /**
     * Distance of the last drag step. update adds it every frame, so it keeps the list moving
     * until a press clears it.
     */
    private float dragVelocity;
    private float lastDragY;
    /**
     * Pointer id of the current drag. A press sets it to -99, so the first drag event of a new
     * gesture always gives zero velocity.
     */
    private int dragPointer;
    private HudNode creditsList;
    private Texture2 backButtonImage;
    private Texture2 background;
    private Position backButtonPos;
    private Position backButtonSize;
    Timer introTimer;
    /**
     * Set by onPause and polled in update, so the screen change happens on the next update rather
     * than inside an input handler.
     */
    private boolean exitRequested;

    public CreditsScreen() {
        super();
        layer = 454;
        scrollSpeed = 1.0f;
        scrollY = startY;

        // The fonts must be set before buildCredits, because its layout call asks CenteredTextLine
        // for its font's line height.
        loadFonts();

        buildCredits();

        // Must run before onEnter, which reads both backButtonPos and backButtonImage.
        loadImages();

        introTimer = new Timer(2.0f);
        introTimer.start();

        onEnter();
        exitRequested = false;
    }

    private void loadFonts() {
        try {
            // Each node type gets its own font instance. CenteredTextLine adds its value of 5 to
            // the height of every line.
            TextBlock.setFont(new SpriteFont("fonts/gameplay/fonts"), 10);
            CenteredTextLine.setFont(new SpriteFont("fonts/gameplay/fonts"), 5);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void buildCredits() {

        // Children hang under a heading node. The empty TextBlocks added between sections act as
        // spacer rows.
        HudNode title = new TextBlock("MR.WORM");
        title.addChild(new CenteredTextLine(" "));
        title.addChild(new CenteredTextLine("Version " + AppInfo.getVersion()));


        HudNode copyrightCredits = buildCopyrightCredits();
        HudNode developerCredits = buildDeveloperCredits();

        HudNode facebook = new TextBlock("LIKE US ON FACEBOOK");
        facebook.addChild(new CenteredTextLine("facebook.com/ExampleStudio"));

        creditsList = new TextBlock("");
        creditsList.addChild(title);
        creditsList.addChild(new TextBlock(""));
        creditsList.addChild(copyrightCredits);
        creditsList.addChild(new TextBlock(""));
        creditsList.addChild(developerCredits);
        creditsList.addChild(new TextBlock(""));
        creditsList.addChild(facebook);
        creditsList.addChild(new TextBlock(""));
        creditsList.addChild(new TextBlock("THANKS FOR PLAYING!!"));
        // The first layout at startY makes start and end valid before the first update reads them.
        creditsList.layout((int) scrollY);
    }

    @Override
    public void onEnter() {
        TargetLock.clearTargets();
        TargetLock.resume();

        // Sizes the back-button position from its image, then registers it with TargetLock after
        // the existing targets are cleared.
        backButtonPos.setSizeFrom(backButtonImage, true);

        TargetLock.addTarget(backButtonPos, true);
    }

    private HudNode buildDeveloperCredits() {
        HudNode role = new TextBlock("Game Developer");
        role.addChild(new CenteredTextLine("Jordan Avery"));

        HudNode credits = new TextBlock("CREDITS");
        credits.addChild(new TextBlock(""));
        credits.addChild(role);

        return credits;
    }

    /**
     * Builds the copyright and info credits
     * @return the root node of the copyright and info credits
     */
    private HudNode buildCopyrightCredits() {
        // Copyright info
        HudNode copyrightBlock = new TextBlock("Copyright 2018");
        copyrightBlock.addChild(new CenteredTextLine(""));

        copyrightBlock.addChild(new CenteredTextLine("Example Studio Ltd."));
        copyrightBlock.addChild(new CenteredTextLine(""));


        copyrightBlock.addChild(new CenteredTextLine("MR.WORM"));
        copyrightBlock.addChild(new CenteredTextLine(""));

        copyrightBlock.addChild(new CenteredTextLine("Game characters, Example Studio"));

        copyrightBlock.addChild(new CenteredTextLine("and logo are copyrights of Example Studio"));

        copyrightBlock.addChild(new CenteredTextLine(" Ltd. and are protected by"));

        copyrightBlock.addChild(new CenteredTextLine("copyrights and trademark laws."));
        copyrightBlock.addChild(new CenteredTextLine(""));

        copyrightBlock.addChild(new CenteredTextLine("All rights reserved"));

        // company, contact, privacy policy and disclaimer
        TextBlock info = new TextBlock("Example Studio");
        HudNode contact = new TextBlock("Info and Support");
        contact.addChild(new CenteredTextLine("www.examplestudio.example"));
        contact.addChild(new CenteredTextLine("support@examplestudio.example"));
        HudNode privacy = buildPrivacyPolicy();
        HudNode disclaimer = buildDisclaimer();

        HudNode block = new TextBlock("");
        block.addChild(copyrightBlock);
        block.addChild(new TextBlock(""));
        block.addChild(info);
        block.addChild(new TextBlock(""));
        block.addChild(contact);
        block.addChild(new TextBlock(""));
        block.addChild(privacy);
        block.addChild(new TextBlock(""));
        block.addChild(disclaimer);
        return block;
    }

    private HudNode buildDisclaimer() {
        HudNode disclaimer = new TextBlock("Disclaimer");
        disclaimer.addChild(new CenteredTextLine("This software is provided without"));
        disclaimer.addChild(new CenteredTextLine("warranty of any kind. Developer"));
        disclaimer.addChild(new CenteredTextLine("will not be liable to any damages"));
        disclaimer.addChild(new CenteredTextLine("or loss relating to your use"));
        disclaimer.addChild(new CenteredTextLine("of this software"));
        disclaimer.addChild(new CenteredTextLine("Visit www.examplestudio.example"));
        disclaimer.addChild(new CenteredTextLine("for more details"));
        return disclaimer;
    }

    @Override
    public void update() {
        if (exitRequested) {
            exitToMenu();
        }
        else {
            // Restarts the timer each time it expires, so it keeps cycling with the period it was
            // created with.
            if (introTimer.isExpired()) {
                introTimer.restart();
            }

            // Scroll if not being dragged
            if (dragging == false) {
                // For example, with scrollSpeed 1 and dragVelocity -20, scrollY drops by 21 on
                // each update.
                scrollY -= scrollSpeed;
                scrollY += dragVelocity;
                creditsList.layout(scrollY);
                // Once the whole list has left the top (end below 0), or sits entirely below the
                // screen, scrollY restarts at the bottom edge. The new position takes effect at
                // the next layout.
                if (creditsList.end < 0) {
                    scrollY = GameManager.screenHeight;
                }
                if (creditsList.start > GameManager.screenHeight) {
                    scrollY = GameManager.screenHeight;
                }
            }
        }
    }

    private HudNode buildPrivacyPolicy() {
        HudNode privacy = new TextBlock("Privacy Policy");
        privacy.addChild(new CenteredTextLine("www.examplestudio.example/privacy"));
        return privacy;
    }

    private void exitToMenu() {
        // Plays the select sound, then switches to state 450. In GameMain that unloads this screen
        // and builds a MenuScreen.
        GameApp.playSelectSound();

        GameMain.changeState(450);
    }

    @Override
    public void paint(PolygonSpriteBatch pb, float delta) {
        // Centers the background. With a 480 px wide screen and a 600 px image, x is 240 - 300 =
        // -60, so the image overhangs both sides by the same amount.
        Texture2.draw(pb, background,
                GameManager.screenWidth / 2 - background.getWidth() / 2,
                GameManager.screenHeight / 2 - background.getHeight() / 2
        );
        creditsList.draw(pb);
        // The back button is drawn last, so it stays above the scrolling text.
        Texture2.draw(pb, backButtonImage, backButtonPos.x, backButtonPos.y);
    }

    @Override
    public void paintGUI(PolygonSpriteBatch pb) {
    }

    @Override
    public void keyPressed(int keyCode) {
        // Key 114 doubles the speed on every press. Key 115 negates and doubles it, so the list
        // runs the other way. Key 101 requests exit. Releasing either speed key sets the speed
        // back to 1.
        if (keyCode == 114) {
            scrollSpeed *= 2;
        } else if (keyCode == 115) {
            scrollSpeed = -scrollSpeed * 2;
        } else if (keyCode == 101) {
            onPause();
        }
    }

    @Override
    public void keyReleased(int keyCode) {
        if (keyCode == 114 || keyCode == 115) {
            scrollSpeed = 1.0f;
        }
    }

    @Override
    public void pointerDragged(int pointerId, int x, int y) {
        // While dragging is set, update does not auto-scroll: the list follows the pointer, and
        // dragVelocity keeps the last step for the momentum after the release.
        dragVelocity = dragging && dragPointer == pointerId ? y - lastDragY : 0.0f;
        scrollY += dragVelocity;
        creditsList.layout(scrollY);
        dragPointer = pointerId;
        lastDragY = y;
        dragging = true;

        // A drag inside the rectangle from x 0 to the button's right edge, and from y 0 to the
        // button's height, requests exit in the same way as key 101.
        if (x > 0 && x < backButtonPos.x + backButtonImage.getWidth() && y < backButtonImage.getHeight() && y > 0)
            onPause();
    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {
        // A new press cancels any drag and any momentum. The -99 pointer id makes the next drag
        // event start with zero velocity.
        dragging = false;
        dragVelocity = 0.0f;
        dragPointer = -99;
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        dragging = false;
        if (dragPointer == pointerId) {
            // The last drag step plus any move before the release. For example, last dragged to
            // y 300 and released at 280 adds -20 px per update, which keeps the list moving up.
            dragVelocity += y - lastDragY;
            lastDragY = y;

            // A release inside the edge band stops the motion at once, by reusing the reset that a
            // press performs.
            if (isInEdgeZone(x, y)) {
                pointerPressed(pointerId, x, y);
            }
        }
    }

    private boolean isInEdgeZone(int x, int y) {
        // The band is 5% of each dimension. On an 800 px tall screen, any y below 40 or above 760
        // counts.
        return
                y < GameManager.screenHeight * 0.05f
                        || y > GameManager.screenHeight * 0.95f
                        || x < GameManager.screenWidth * 0.05f
                        || x > GameManager.screenWidth * 0.95f;
    }

    @Override
    public void onPause() {
        exitRequested = true;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void handleUserSelection(int choice, int layer) {
    }

    @Override
    public void handleSwipe(int direction, int pointer) { /** Not for this canvas*/ }
    @Override
    public void onBackKey() { /** Not for this canvas */ }

    @Override
    public void unload() {
        // The fonts are static and shared, so clearing them here drops the references this screen
        // set. A new CreditsScreen loads fresh ones in its constructor.
        TextBlock.clearFont();
        CenteredTextLine.clearFont();
        Texture2.releaseAll();
    }

    private void loadImages() {
        background = new Texture2("MrWorm_wvga/worm/bg.png");
        backButtonPos = new Position();
        backButtonPos.x = (int) (GameManager.screenWidth * 0.03f);
        backButtonPos.y = (int) (GameManager.screenHeight * 0.9f);
        backButtonSize = new Position();
        backButtonSize.x = (int) (GameManager.screenWidth * 0.9);
        backButtonSize.y = (int) (GameManager.screenHeight * 0.1);
        backButtonImage = new Texture2("MrWorm_wvga/back_button.png");
        backButtonPos = new Position(0.0f, 0.0f);
    }
}
