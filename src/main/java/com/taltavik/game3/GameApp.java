/*
 * Runs the game as the libGDX application and input processor. create builds the sprite batch,
 * swipe detector, resources, GameManager engine and sounds, and takes the world and HUD matrices.
 * render then steps the engine at fixed 16 ms ticks and draws the world, HUD and optional fps
 * text. Touch events are scaled into a 480x800 virtual space and go to both the engine and
 * SwipeDetector. Keys become engine key codes by a mapping that depends on GameMain.paused and
 * GameManager.ready. Static fields such as instance, the loading flags and the music and sound
 * switches are shared with other classes.
 */
package com.taltavik.game3;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.game.Controls;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameResources;
import com.taltavik.game2.GameMain;
import com.taltavik.game2.MainMenuScreen;
import com.taltavik.riextensions.core.ExtensionManager;

import java.util.Random;

public class GameApp extends ApplicationAdapter implements InputProcessor {

    /**
     * Set in the constructor, before create runs, so the engine field is still null until create
     * has built it. SwipeDetector reaches the engine through this field.
     */
    public static GameApp instance;
    public GameManager engine;


    public static boolean musicEnabled = true;
    public static boolean soundEnabled = true;

    /**
     * While set, and while frozen is false, update pauses the engine and skips its step, and draw
     * shows only the wait screen.
     */
    public static boolean loadingActive = false;
    /**
     * Makes update call engine.pause only once per loading period. resetLoadingFlags clears it so
     * the next loading period pauses again.
     */
    public static boolean loadingPaused = false;
    /**
     * Shared buffer that getAccelerometer overwrites and returns on every call, so a caller that
     * keeps the array sees later readings.
     */
    static float[] accelerometerValues = new float[3];
    public static long mainThreadId;
    /**
     * Lets update add the controller adapter at most once while it stays registered.
     */
    public static boolean controllerListenerAdded;
    public static SoundClip selectSound;
    public static boolean gameStarted;
    /**
     * A value of 0 mutes playSound and playSelectSound whatever soundEnabled says. create sets it
     * to 1.
     */
    public static int soundLevel;
    public static String playerName;
    public static boolean inputLocked = false;
    public PolygonSpriteBatch spriteBatch;
    public PlatformBridge platform;
    public SkeletonRenderer skeletonRenderer;
    public SwipeDetector gestureTracker;
    GdxControllerAdapter controllerAdapter;
    MainMenuScreen lifecycleHandler;
    public Texture2 loadingScreen;
    public boolean loadingScreenDone;
    public double touchVectorX;
    public double touchVectorY;

    public int highScore;

    /**
     * Publishes this object as GameApp.instance and keeps the platform bridge. Everything else is
     * built later in create.
     */
    public GameApp(PlatformBridge platform) {
        GameApp.instance = this;
        this.platform = platform;
        KeyValueStore<String, String> ids = new KeyValueStore<>();
        ids.put("admob_start", "YOUR_ADMOB_START_AD_UNIT_ID");
        ids.put("admob_middle", "YOUR_ADMOB_MIDDLE_AD_UNIT_ID");
        ids.put("admob_end", "YOUR_ADMOB_END_AD_UNIT_ID");
        ids.put("facebook_start", "YOUR_FACEBOOK_START_PLACEMENT_ID");
        ids.put("facebook_middle", "YOUR_FACEBOOK_MIDDLE_PLACEMENT_ID");
        ids.put("facebook_end", "YOUR_FACEBOOK_END_PLACEMENT_ID");
        ids.put("flurry_key", "YOUR_FLURRY_API_KEY");
    }

    /**
     * Clears both loading flags together, so the next time loadingActive is set, update pauses the
     * engine again.
     */
    public static void resetLoadingFlags() {
        GameApp.loadingActive = false;
        GameApp.loadingPaused = false;
    }

    @Override
    public void create() {
        GameApp.musicEnabled = true;
        // Records the id of the thread that libGDX calls create on.
        GameApp.mainThreadId = Thread.currentThread().getId();
        this.controllerAdapter = new GdxControllerAdapter(this);
        Controllers.removeListener(controllerAdapter);
        Controllers.addListener(this.controllerAdapter);
        GameApp.controllerListenerAdded = true;

        // From here on, all libGDX touch and key events arrive at this object's handlers.
        Gdx.input.setInputProcessor(this);
        this.spriteBatch = new PolygonSpriteBatch();
        this.gestureTracker = new SwipeDetector(5, 1000, 100);
        this.skeletonRenderer = new SkeletonRenderer();
        // Skeleton textures are drawn as straight, not premultiplied, alpha.
        this.skeletonRenderer.setPremultipliedAlpha(false);
        // Resources load before the engine is constructed. The engine, extensions and cameraShake
        // matrices are then taken in that order, before startGame.
        GameResources.load();
        this.engine = new GameManager();
        ExtensionManager.init();
        // Java assignment shares the cameras' combined Matrix4 objects rather than copying them,
        // so draw uses whatever those objects hold at draw time.
        this.projectionMatrix = GameManager.cameraShake.worldCamera.combined;
        this.uiMatrix = GameManager.cameraShake.hudCamera.combined;
        this.engine.startGame();

        GameApp.loadSounds();
        GameApp.gameStarted = false;
        this.initialized = false;
        GameApp.soundLevel = 1;
        // The loading texture is released in dispose together with the batch.
        this.loadingScreen = new Texture2("MrWorm_wvga/loading.png");
        this.loadingScreenDone = false;

        // Falls back to "Player" and a high score of "0" when nothing is stored. A stored value
        // that is not an integer makes parseInt throw here.
        GameApp.playerName = Preferences.get("playerName", "Player");
        this.highScore = Integer.parseInt(Preferences.get("highScore", "0"));
    }

    @Override
    public void resize(int width, int height) {


        // The viewports are updated only once the engine exists. The device size is recorded
        // either way, because the touch handlers divide by it.
        if (this.engine != null) {
            GameManager.cameraShake.worldViewport.update(width, height, true);
            GameManager.cameraShake.hudViewport.update(width, height, true);

        }
        this.deviceWidth = width;
        this.deviceHeight = height;

    }

    int deviceWidth;
    int deviceHeight;

    /**
     * Starts at 0, so the first frame's elapsed time is huge and gets clamped to one step.
     */
    long lastFrameTime;
    long accumulatedTime;

    @Override
    public void render() {
        // The platform hook runs once per frame, before timing and updates.
        this.platform.onRender();
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - this.lastFrameTime;
        this.lastFrameTime = currentTimeMillis;
        // long stalls are clamped to a single update step
        this.accumulatedTime = (elapsed > 80L ? frameMillis : elapsed) + this.accumulatedTime;
        while (this.accumulatedTime >= frameMillis) {
            update();
            this.accumulatedTime -= frameMillis;
        }
        // Draws once per frame however many updates ran, including none.
        draw();
    }

    void update() {
        // When the platform reports a controller, the adapter is added if missing. Otherwise the
        // listener follows libGDX's own controller list: it is removed when the list is null or
        // empty and added when the list has entries.
        if (GameApp.instance.platform.isControllerConnected()) {
            if (!GameApp.controllerListenerAdded) {
                Debug.print("GDXControllerAdapter >>> controller listener ##### ADDED ");
                Controllers.addListener(this.controllerAdapter);
                GameApp.controllerListenerAdded = true;
            }
        } else {
            if (Controllers.getControllers() == null || Controllers.getControllers().size == 0) {
                Controllers.removeListener(this.controllerAdapter);
                GameApp.controllerListenerAdded = false;
            } else {
                if (Controllers.getControllers() != null && Controllers.getControllers().size != 0) {
                    if (!GameApp.controllerListenerAdded) {
                        Controllers.addListener(this.controllerAdapter);
                        GameApp.controllerListenerAdded = true;
                    }
                }
            }
        }

        // Loading takes priority. The engine is paused once, and gestures are not evaluated until
        // loading ends.
        if (GameApp.loadingActive && !this.frozen) {
            if (!GameApp.loadingPaused) {
                this.engine.pause();
                GameApp.loadingPaused = true;
            }
            return;
        }

        // When frozen, the engine stops stepping, but pending swipes are still detected.
        if (!this.frozen) {
            this.engine.update();
        }

        if (this.gestureTracker != null) {
            this.gestureTracker.detectGestures();
        }
    }

    public boolean initialized = false;

    void draw() {
        // The wait screen is a black 480x800 fill with white text. The text is centered by
        // subtracting half its width and half the font height from the midpoint (240, 400). It
        // uses the batch's current projection, not the world or HUD matrix.
        if (GameApp.loadingActive && !this.frozen) {
            this.spriteBatch.begin();
            Texture2.fillRect(this.spriteBatch, 0.0F, 0.0F, getVirtualWidth(), getVirtualHeight(), 0, 0, 0, 255);
            String msg = "Please wait...";
            Texture2.drawString(this.spriteBatch, msg, getVirtualWidth() / 2 - Texture2.getStringWidth(msg) / 2, getVirtualHeight() / 2 - Texture2.getFontHeight() / 2, 255, 255, 255, 255);
            this.spriteBatch.end();
            return;
        }

        this.spriteBatch.begin();
        // The world is painted with the camera matrix and then the GUI with the HUD matrix.
        // Changing the matrix inside begin/end makes libGDX flush the world sprites first.
        this.spriteBatch.setProjectionMatrix(this.projectionMatrix);
        this.engine.paint(this.spriteBatch, 0.0F);
        this.spriteBatch.setProjectionMatrix(this.uiMatrix);
        this.engine.paintGUI(this.spriteBatch);

        // The fps overlay is drawn in HUD space, on top of the GUI.
        drawFps(this.spriteBatch);
        this.spriteBatch.end();
    }

    private final int initialLength = 6;
    private final int maxLength = 10;
    private Matrix4 projectionMatrix;
    private Matrix4 uiMatrix;

    @Override
    public void pause() {
        // Pausing also stops music through stopMusic, which does nothing while musicEnabled is
        // false.
        this.paused = true;
        if (this.engine != null) {
            this.engine.pause();
        }
        GameApp.stopMusic();
    }

    @Override
    public void resume() {
        this.paused = false;
        if (this.engine != null) {
            this.engine.resume();
        }
        // On resume, the lifecycle handler's onBackKey runs when a handler has been set.
        if (this.lifecycleHandler != null) {
            this.lifecycleHandler.onBackKey();
        }
    }

    @Override
    public void dispose() {
        // Only the batch and the loading texture are released here.
        this.spriteBatch.dispose();
        this.loadingScreen.dispose();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Scales to the 480x800 virtual space using the size stored by resize. For a 1080x1920
        // screen, x 540 gives 480*540/1080 = 240. The int product is formed before the float
        // division.
        int xPos = (int) (((float) (this.getVirtualWidth() * screenX)) / deviceWidth);
        int yPos = (int) (((float) (this.getVirtualHeight() * screenY)) / deviceHeight);
        // A touch marks the game as running. keyDown clears this flag for any key except back and
        // volume.
        GameManager.isRunning = true;
        this.engine.pointerPressed(pointer, xPos, yPos);

        if (this.gestureTracker != null) {
            // endTouch clears the slot's gesture-sent flag, so a new press can swipe again. The
            // press position then becomes the slot's first sample.
            this.gestureTracker.endTouch(pointer);
            this.gestureTracker.recordTouch(pointer, xPos, yPos);

        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int xPos = (int) (((float) (this.getVirtualWidth() * screenX)) / deviceWidth);
        int yPos = (int) (((float) (this.getVirtualHeight() * screenY)) / deviceHeight);
        this.engine.pointerReleased(pointer, xPos, yPos);
        if (this.gestureTracker != null) {
            // The release point is recorded before resetPointer, so detection in resetPointer can
            // still see a swipe that ends on this sample.
            this.gestureTracker.recordTouch(pointer, xPos, yPos);
            this.gestureTracker.resetPointer(pointer);
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int xPos = (int) (((float) (this.getVirtualWidth() * screenX)) / deviceWidth);
        int yPos = (int) (((float) (this.getVirtualHeight() * screenY)) / deviceHeight);
        // Each drag position is sent to the engine and appended as a swipe sample.
        this.engine.pointerDragged(pointer, xPos, yPos);
        if (this.gestureTracker != null) {
            this.gestureTracker.recordTouch(pointer, xPos, yPos);
        }
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Hover and scroll are not handled. Returning false lets libGDX treat them as unconsumed.
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Extensions are notified and given 100 ms before libGDX is asked to exit.
     */
    public void exitApp() {
        ExtensionManager.onExit();
        Device.sleep(100);
        Gdx.app.exit();
    }

    public boolean useAccelerometer() {
        return Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
    }

    public float[] getAccelerometer() {
        // Each axis is divided by 10, so a reading of 9.8 becomes 0.98.
        GameApp.accelerometerValues[0] = Gdx.input.getAccelerometerX() / 10.0F;
        GameApp.accelerometerValues[1] = Gdx.input.getAccelerometerY() / 10.0F;
        GameApp.accelerometerValues[2] = Gdx.input.getAccelerometerZ() / 10.0F;

        // Only a 270-degree rotation changes the values: x and y are negated. Every other rotation
        // returns the scaled readings as they are.
        switch (Gdx.input.getRotation()) {
            // rotated by 270 degrees: flip x and y
            case 270:
                GameApp.accelerometerValues[0] = -GameApp.accelerometerValues[0];
                GameApp.accelerometerValues[1] = -GameApp.accelerometerValues[1];
                break;
        }
        return GameApp.accelerometerValues;
    }

    /**
     * Fixed virtual resolution. Touch scaling, the wait screen and the fps text all use these
     * 480x800 coordinates.
     */
    public int getVirtualWidth() {
        return 480;
    }

    public int getVirtualHeight() {
        return 800;
    }

    public String getPlatformKey() {
        return this.platform.getPlatformKey();
    }

    public String getPlatformUrl() {
        return this.platform.getPlatformUrl();
    }

    /**
     * Forwards the message type and text to the engine unchanged.
     */
    public void showMessage(int type, String message) {
        this.engine.sendMessage(type, message);
    }

    /**
     * State for the fps overlay, whose window restarts at least once every second of drawing.
     */
    private long fpsWindowStart = 0;
    public boolean showFps = false;
    private int fps;
    private int fpsSum;
    private int fpsFrameCount;
    private long lastFpsFrameMillis;

    /**
     * Does nothing unless showFps is set. lastFpsFrameMillis and the counters change only while
     * the overlay is drawn.
     */
    private void drawFps(PolygonSpriteBatch spriteBatch) {
        if (!this.showFps) {
            return;
        }
        long curr = System.currentTimeMillis();
        // Adds this frame's instant rate. A 16 ms gap adds 62.5, and the int compound assignment
        // truncates the running sum.
        this.fpsSum += 1000.0f / (curr - lastFpsFrameMillis);
        this.fpsFrameCount++;
        lastFpsFrameMillis = curr;
        // Once more than 1000 ms have passed since the window started, the shown fps becomes the
        // mean of the rates collected and the window restarts.
        if (curr - this.fpsWindowStart > 1000) {
            this.fps = this.fpsSum / this.fpsFrameCount;
            this.fpsSum = 0;
            this.fpsFrameCount = 0;
            this.fpsWindowStart = curr;
        }
        Texture2.drawString(spriteBatch, "fps: " + this.fps, 0.0F, 0.0F, 255, 0, 0, 255);
        // Shows the batch's render-call count one font height below the fps line.
        Texture2.drawString(spriteBatch, "rc: " + spriteBatch.renderCalls, 0.0F, Texture2.getFontHeight(), 255, 0, 0, 255);
    }

    boolean pendingFlag = false;
    public boolean inputEnabled = false;

    public Random random = new Random();

    /**
     * Stops engine updates and bypasses the loading screen while still letting draw paint the
     * game.
     */
    public boolean frozen = false;
    boolean paused = false;
    public boolean quitRequested = false;

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Fixed update step in milliseconds, used for both the accumulator and the stall clamp.
     */
    final int frameMillis = 16;

    int lastKeyCode = -1;

    @Override
    public boolean keyDown(int keycode) {
        // Back and the volume keys leave GameManager.isRunning unchanged. Any other key clears it
        // before mapping.
        switch (keycode) {
            case Input.Keys.BACK:   //Android back button
            case Input.Keys.VOLUME_UP:  //Volume up
            case Input.Keys.VOLUME_DOWN:  //Volume down

                break;
            default:
                GameManager.isRunning = false;
                break;
        }

        // While paused and ready without extendedKeys, some keys send other engine codes: UP sends
        // 116 instead of 114, and DOWN sends 117 instead of 115. With extendedKeys they keep their
        // usual codes.
        if (GameMain.paused && GameManager.ready) {

            // Only the first match in this chain sends a code. Besides UP and DOWN,
            // MEDIA_FAST_FORWARD sends 114, and MENU or MEDIA_REWIND send 151, only without
            // extendedKeys. V sends 50 only in this paused branch.
            if (keycode == Input.Keys.LEFT || (keycode == Input.Keys.UP && !Controls.extendedKeys)) {
                this.engine.keyPressed(116);
            } else if (keycode == Input.Keys.RIGHT || (keycode == Input.Keys.DOWN && !Controls.extendedKeys)) {
                this.engine.keyPressed(117);
            } else if (keycode == Input.Keys.UP || (keycode == Input.Keys.MEDIA_FAST_FORWARD && !Controls.extendedKeys)) {
                this.engine.keyPressed(114);
            } else if (keycode == Input.Keys.DOWN) {
                this.engine.keyPressed(115);
            } else if (keycode == Input.Keys.S || ((keycode == Input.Keys.MENU || keycode == Input.Keys.MEDIA_REWIND) && !Controls.extendedKeys)) {
                this.engine.keyPressed(151);
            } else if (keycode == Input.Keys.NUM_0) {
                this.engine.keyPressed(113);
            } else if (keycode == Input.Keys.D) {
                this.engine.keyPressed(152);
            } else if (keycode == Input.Keys.W) {
                this.engine.keyPressed(153);
            } else if (keycode == Input.Keys.J) {
                this.engine.keyPressed(154);
            } else if (keycode == Input.Keys.K) {
                this.engine.keyPressed(155);
            } else if (keycode == Input.Keys.NUM_1) {
                this.engine.keyPressed(104);
            } else if (keycode == Input.Keys.NUM_2) {
                this.engine.keyPressed(105);
            } else if (keycode == Input.Keys.NUM_3) {
                this.engine.keyPressed(106);
            } else if (keycode == Input.Keys.NUM_4) {
                this.engine.keyPressed(107);
            } else if (keycode == Input.Keys.NUM_5) {
                this.engine.keyPressed(108);
            } else if (keycode == Input.Keys.NUM_6) {
                this.engine.keyPressed(109);
            } else if (keycode == Input.Keys.NUM_7) {
                this.engine.keyPressed(110);
            } else if (keycode == Input.Keys.NUM_8) {
                this.engine.keyPressed(111);
            } else if (keycode == Input.Keys.NUM_9) {
                this.engine.keyPressed(112);
            } else if (keycode == Input.Keys.A) {
                // Only A logs its keycode before it is mapped.
                Debug.print("keyPressed GDX " + keycode);
                this.engine.keyPressed(150);
            } else if (keycode == Input.Keys.DPAD_CENTER) {
                this.engine.keyPressed(23);
            } else if (keycode == Input.Keys.V) {
                this.engine.keyPressed(50);
            } else if (keycode == Input.Keys.ENTER) {
                this.engine.keyPressed(66);
            } else if (keycode == Input.Keys.NUM_5) {
                this.engine.keyPressed(108);
            } else if (keycode == Input.Keys.DEL) {
                this.engine.keyPressed(67);
            }

        } else {
            // Mapping when not paused and ready. L sends 156 only with extendedKeys, and E sends
            // 157 only in this branch.
            if (keycode == Input.Keys.LEFT) {
                this.engine.keyPressed(116);
            } else if (keycode == Input.Keys.RIGHT) {
                this.engine.keyPressed(117);
            } else if (keycode == Input.Keys.UP) {
                this.engine.keyPressed(114);
            } else if (keycode == Input.Keys.DOWN) {
                this.engine.keyPressed(115);
            } else if (keycode == Input.Keys.A) {
                this.engine.keyPressed(150);
            } else if (keycode == Input.Keys.S) {
                this.engine.keyPressed(151);
            } else if (keycode == Input.Keys.D) {
                this.engine.keyPressed(152);
            } else if (keycode == Input.Keys.W) {
                this.engine.keyPressed(153);
            } else if (keycode == Input.Keys.J) {
                this.engine.keyPressed(154);
            } else if (keycode == Input.Keys.K) {
                this.engine.keyPressed(155);
            } else if (keycode == Input.Keys.NUM_0) {
                this.engine.keyPressed(113);
            } else if (keycode == Input.Keys.NUM_1) {
                this.engine.keyPressed(104);
            } else if (keycode == Input.Keys.NUM_2) {
                this.engine.keyPressed(105);
            } else if (keycode == Input.Keys.NUM_3) {
                this.engine.keyPressed(106);
            } else if (keycode == Input.Keys.NUM_4) {
                this.engine.keyPressed(107);
            } else if (keycode == Input.Keys.NUM_5) {
                this.engine.keyPressed(108);
            } else if (keycode == Input.Keys.NUM_6) {
                this.engine.keyPressed(109);
            } else if (keycode == Input.Keys.NUM_7) {
                this.engine.keyPressed(110);
            } else if (keycode == Input.Keys.NUM_8) {
                this.engine.keyPressed(111);
            } else if (keycode == Input.Keys.NUM_9) {
                this.engine.keyPressed(112);
            } else if (keycode == Input.Keys.L && Controls.extendedKeys) {
                this.engine.keyPressed(156);
            } else if (keycode == Input.Keys.E) {
                this.engine.keyPressed(157);
            }
            // This second chain runs whether or not the first chain matched, so these keys are
            // checked again after it.
            if (keycode == Input.Keys.DPAD_CENTER) {
                this.engine.keyPressed(23);
            } else if (keycode == Input.Keys.ENTER) {
                this.engine.keyPressed(66);
            } else if (keycode == Input.Keys.NUM_5) {
                this.engine.keyPressed(108);
            } else if (keycode == Input.Keys.DEL) {
                this.engine.keyPressed(67);
            }
        }
        // Every key reports as consumed, mapped or not.
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {

        // Release codes while paused and ready. L releases 156 whatever extendedKeys is, and E
        // sends no release in this state.
        if (GameMain.paused && GameManager.ready) {

            if (keycode == Input.Keys.LEFT || (keycode == Input.Keys.UP && !Controls.extendedKeys)) {
                this.engine.keyReleased(116);
            } else if (keycode == Input.Keys.RIGHT || (keycode == Input.Keys.DOWN && !Controls.extendedKeys)) {
                this.engine.keyReleased(117);
            } else if (keycode == Input.Keys.UP || (keycode == Input.Keys.MEDIA_FAST_FORWARD && !Controls.extendedKeys)) {
                this.engine.keyReleased(114);
            } else if (keycode == Input.Keys.DOWN) {
                this.engine.keyReleased(115);
            } else if (keycode == Input.Keys.S || ((keycode == Input.Keys.MENU || keycode == Input.Keys.MEDIA_REWIND) && !Controls.extendedKeys)) {
                this.engine.keyReleased(151);
            } else if (keycode == Input.Keys.NUM_0) {
                this.engine.keyReleased(113);
            } else if (keycode == Input.Keys.D) {
                this.engine.keyReleased(152);
            } else if (keycode == Input.Keys.W) {
                this.engine.keyReleased(153);
            } else if (keycode == Input.Keys.J) {
                this.engine.keyReleased(154);
            } else if (keycode == Input.Keys.K) {
                this.engine.keyReleased(155);
            } else if (keycode == Input.Keys.NUM_1) {
                this.engine.keyReleased(104);
            } else if (keycode == Input.Keys.NUM_2) {
                this.engine.keyReleased(105);
            } else if (keycode == Input.Keys.NUM_3) {
                this.engine.keyReleased(106);
            } else if (keycode == Input.Keys.NUM_4) {
                this.engine.keyReleased(107);
            } else if (keycode == Input.Keys.NUM_5) {
                this.engine.keyReleased(108);
            } else if (keycode == Input.Keys.NUM_6) {
                this.engine.keyReleased(109);
            } else if (keycode == Input.Keys.NUM_7) {
                this.engine.keyReleased(110);
            } else if (keycode == Input.Keys.NUM_8) {
                this.engine.keyReleased(111);
            } else if (keycode == Input.Keys.A) {
                this.engine.keyReleased(150);
            } else if (keycode == Input.Keys.NUM_9) {
                this.engine.keyReleased(112);
            } else if (keycode == Input.Keys.L) {
                this.engine.keyReleased(156);
            } else if (keycode == Input.Keys.DPAD_CENTER) {
                this.engine.keyReleased(23);
            } else if (keycode == Input.Keys.V) {
                this.engine.keyReleased(50);
            } else if (keycode == Input.Keys.ENTER) {
                this.engine.keyReleased(66);
            } else if (keycode == Input.Keys.DEL) {
                this.engine.keyReleased(67);
            }

        } else {
            // Release mapping when not paused and ready. It is a single chain, with DPAD_CENTER,
            // ENTER and DEL at its end.
            if (keycode == Input.Keys.LEFT) {
                this.engine.keyReleased(116);
            } else if (keycode == Input.Keys.RIGHT) {
                this.engine.keyReleased(117);
            } else if (keycode == Input.Keys.UP) {
                this.engine.keyReleased(114);
            } else if (keycode == Input.Keys.DOWN) {
                this.engine.keyReleased(115);
            } else if (keycode == Input.Keys.A) {
                this.engine.keyReleased(150);
            } else if (keycode == Input.Keys.S) {
                this.engine.keyReleased(151);
            } else if (keycode == Input.Keys.D) {
                this.engine.keyReleased(152);
            } else if (keycode == Input.Keys.W) {
                this.engine.keyReleased(153);
            } else if (keycode == Input.Keys.J) {
                this.engine.keyReleased(154);
            } else if (keycode == Input.Keys.K) {
                this.engine.keyReleased(155);
            } else if (keycode == Input.Keys.NUM_0) {
                this.engine.keyReleased(113);
            } else if (keycode == Input.Keys.NUM_1) {
                this.engine.keyReleased(104);
            } else if (keycode == Input.Keys.NUM_2) {
                this.engine.keyReleased(105);
            } else if (keycode == Input.Keys.NUM_3) {
                this.engine.keyReleased(106);
            } else if (keycode == Input.Keys.NUM_4) {
                this.engine.keyReleased(107);
            } else if (keycode == Input.Keys.NUM_5) {
                this.engine.keyReleased(108);
            } else if (keycode == Input.Keys.NUM_6) {
                this.engine.keyReleased(109);
            } else if (keycode == Input.Keys.NUM_7) {
                this.engine.keyReleased(110);
            } else if (keycode == Input.Keys.NUM_8) {
                this.engine.keyReleased(111);
            } else if (keycode == Input.Keys.NUM_9) {
                this.engine.keyReleased(112);
            } else if (keycode == Input.Keys.L && Controls.extendedKeys) {
                this.engine.keyReleased(156);
            } else if (keycode == Input.Keys.E) {
                this.engine.keyReleased(157);
            } else if (keycode == Input.Keys.DPAD_CENTER) {
                this.engine.keyReleased(23);
            } else if (keycode == Input.Keys.ENTER) {
                this.engine.keyReleased(66);
            } else if (keycode == Input.Keys.DEL) {
                this.engine.keyReleased(67);
            }

        }

        // Every key release reports as consumed.
        return true;
    }

    /**
     * Must run before playSound, which calls the clips without null checks. create calls it after
     * the engine starts.
     */
    public static void loadSounds() {
        GameApp.selectSound = new SoundClip(1, "audio/MrWorm_Audio/select.ogg", 1);
        dieSound = new SoundClip(1, "audio/MrWorm_Audio/die.ogg", 1);
        eatSound = new SoundClip(1, "audio/MrWorm_Audio/eat.ogg", 1);
        hitSound = new SoundClip(1, "audio/MrWorm_Audio/added_later/hit_sound_3.ogg", 1);
    }

    /**
     * Both tracks stay null until playMusic first asks for them, and go back to null after
     * releaseMusic.
     */
    private static MusicTrack musicTrack;
    private static MusicTrack altMusicTrack = null;

    /**
     * Each track is created on its first request and then reused. Volume 50 becomes 0.5, and
     * loopMode -1 loops. Either starts only while musicEnabled is set. Other ids are ignored.
     */
    public static void playMusic(int id) {
        switch (id) {

            case 301:
                if (GameApp.musicTrack == null) {
                    GameApp.musicTrack = new MusicTrack(50, "audio/MrWorm_Audio/music.ogg", -1);
                }

                if (!GameApp.musicTrack.isPlaying()) {
                    if (GameApp.musicEnabled) {
                        GameApp.musicTrack.play();
                    }
                }
                break;
            case 302:
                if (GameApp.altMusicTrack == null) {
                    GameApp.altMusicTrack = new MusicTrack(50, "audio/MrWorm_Audio/music2.ogg", -1);
                }

                if (!GameApp.altMusicTrack.isPlaying() && GameApp.altMusicTrack != null && GameApp.musicEnabled) {
                    GameApp.altMusicTrack.play();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Errors while pausing are printed and not rethrown.
     */
    public static void pauseMusic() {
        try {
            if (GameApp.musicTrack != null) {
                GameApp.musicTrack.pause();
            }

            if (GameApp.altMusicTrack != null) {
                GameApp.altMusicTrack.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes and nulls both tracks, so the next playMusic call loads its file again.
     */
    public static void releaseMusic() {
        try {
            if (GameApp.musicTrack != null) {
                GameApp.musicTrack.dispose();
            }
            GameApp.musicTrack = null;
            if (GameApp.altMusicTrack != null) {
                GameApp.altMusicTrack.dispose();
            }
            GameApp.altMusicTrack = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void playSelectSound() {
        // Plays only when the clip is loaded, soundLevel is not 0 and soundEnabled is set.
        if (GameApp.selectSound != null && GameApp.soundLevel != 0) {
            if (GameApp.soundEnabled) {
                GameApp.selectSound.play(1.0F, 0.0F, 0.0F);
            }
        }
    }

    public static void stopMusic() {
        // Does nothing while musicEnabled is false. Errors are printed with the label shown and
        // not rethrown.
        if (GameApp.musicEnabled) {
            try {
                if (GameApp.musicTrack != null) {
                    GameApp.musicTrack.stop();
                }

                if (GameApp.altMusicTrack != null) {
                    GameApp.altMusicTrack.stop();
                }

            } catch (Exception e) {
                System.out.println("error:pauseMusic:" + e);
            }
        }
    }

    public static void resumeMusic() {
        // Resumes only while music is enabled. Errors are ignored.
        if (GameApp.musicEnabled) {
            try {
                if (GameApp.musicTrack != null) {
                    GameApp.musicTrack.resume();
                }

                if (GameApp.altMusicTrack != null) {
                    GameApp.altMusicTrack.resume();
                }
            } catch (Exception ex) {
            }
        }
    }

    private static SoundClip dieSound;
    private static SoundClip eatSound;
    private static SoundClip hitSound;

    public static void playSound(int id) {
        // Id 305 stops the die clip before playing it. Ids 306 and 307 play their clips without
        // stopping them first, and other ids do nothing.
        if (GameApp.soundLevel != 0) {
            if (GameApp.soundEnabled) {
                switch (id) {
                    case 305:
                        GameApp.dieSound.stop();
                        GameApp.dieSound.play(1.0F, 0.0F, 0.0F);
                        break;
                    case 306:
                        GameApp.eatSound.play(1.0F, 0.0F, 0.0F);
                        break;

                    case 307:
                        GameApp.hitSound.play(1.0F, 0.0F, 0.0F);
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
