/*
 * Runs the real game inside libGDX's headless backend for tests, using a mocked GL20 that reports
 * every shader compile and link as successful. The constructor installs the mock, builds the app
 * with a fresh preferences directory and resizes it to 480x800. After that, run posts work to the
 * game's loop thread and blocks until it finishes, and press, key, freeze and step all go through
 * run. Tests that call freeze then drive updates themselves with step. exit stops the loop and
 * waits for its thread, so an old game stops updating before the next test builds its own.
 */
package com.taltavik;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.desktop.DesktopPlatform;
import com.taltavik.game3.Device;
import com.taltavik.game3.GameApp;

import java.nio.IntBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The real game in libGDX's headless backend, with a GL20 whose shaders compile and link.
 */
public class HeadlessGame {

    public final GameApp app;
    private final Application application;

    /**
     * Stops when asked and waits for its loop to end, so no update of the next game's screens runs
     * on it.
     */
    static class Application extends HeadlessApplication {
        Application(GameApp app, HeadlessApplicationConfiguration config) {
            super(app, config);
        }

        boolean isRunning() {
            // Stays alive until exit lets the main loop fall through, so tests can check whether
            // the game has stopped.
            return mainLoopThread.isAlive();
        }

        void stop() throws InterruptedException {
            exit();
            // exit only asks the loop to finish, so this join waits for it to actually end. After
            // five seconds the call returns even if the thread is still alive.
            mainLoopThread.join(5000);
        }
    }

    public HeadlessGame() {
        GL20 gl = mock(GL20.class);
        // Handles of 1 rather than Mockito's default 0, because libGDX's ShaderProgram treats a
        // zero shader or program handle as a failed creation.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // The status is written into the IntBuffer passed as the third argument. A 1 there makes
        // ShaderProgram see a compiled shader, and the next line does the same for a linked
        // program.
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), org.mockito.ArgumentMatchers.any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), org.mockito.ArgumentMatchers.any());
        // Installed before the game and the backend are constructed, so anything they create
        // during construction already meets this mock.
        Gdx.gl = Gdx.gl20 = gl;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // The nanoTime suffix gives each game its own directory, so preferences saved by an
        // earlier game are not read by this one.
        config.preferencesDirectory = "target/prefs-" + System.nanoTime() + "/";
        app = new GameApp(new DesktopPlatform());
        application = new Application(app, config);
        // Reassigned once the application exists, so every call from here on, starting with the
        // resize below, reaches the mock.
        Gdx.gl = Gdx.gl20 = gl;
        // This first run also waits until the loop thread is taking posted runnables. 480x800 is
        // the screen size that the tests' press coordinates assume.
        run(() -> app.resize(480, 800));
    }

    /**
     * Runs the action on the game's thread and waits for it.
     */
    public void run(Runnable action) {
        // The future carries the outcome across threads. A throw on the loop thread completes it
        // exceptionally, so a failed assertion inside the action fails the calling test here.
        CompletableFuture<Void> done = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                action.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        try {
            // Twenty seconds bounds a stalled loop. A timeout, an interruption or the action's own
            // failure each become an AssertionError.
            done.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A press and release at a point of the 480x800 screen.
     */
    public void press(int x, int y) {
        run(() -> {
            // Both events share one posted runnable, so no update can run between the press and
            // the release.
            app.touchDown(x, y, 0, 0);
            app.touchUp(x, y, 0, 0);
        });
    }

    public void key(int keyCode) {
        run(() -> {
            app.keyDown(keyCode);
            app.keyUp(keyCode);
        });
    }

    /**
     * Stops the game's own updates, so a test steps them.
     */
    public void freeze() {
        run(() -> app.frozen = true);
    }

    public void step(int updates) {
        run(() -> {
            for (int i = 0; i < updates; i++) {
                // The updates run back to back on the loop thread, with no frame timing between
                // them.
                app.engine.update();
            }
        });
    }

    public boolean waitFor(BooleanSupplier condition, long millis) {
        // Polls from the calling thread every 20 ms until the deadline, then checks once more, so
        // a condition that became true during the last sleep is still reported.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return condition.getAsBoolean();
    }

    public static void sleep(long millis) {
        Device.sleep(millis);
    }

    public boolean isRunning() {
        return application.isRunning();
    }

    /**
     * A field of the object, private or not, declared by its class or a superclass.
     */
    public static Object field(Object target, String name) {
        // Walks from the runtime class up through each superclass, because getDeclaredField sees
        // only the fields declared by that exact class. The first match wins, so a subclass field
        // hides a superclass field of the same name.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public void exit() {
        try {
            application.stop();
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than losing it, and leaves the join unfinished.
            Thread.currentThread().interrupt();
        }
    }
}
