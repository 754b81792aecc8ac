/*
 * Keeps a world camera and a HUD camera, both orthographic with y pointing down and each in a
 * stretch viewport of the virtual size, and shakes only the world camera. A shake request starts a
 * thread that sets the offset vector about every 50 ms and calls applyCameraSettings, which adds
 * that offset to the camera position. The thread sums the offsets so it can undo them, then
 * re-centres one axis. The shaking flag lets one shake of either kind run at a time.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.taltavik.game3.Device;
import com.taltavik.game3.GameApp;

/**
 * Holds the world and HUD cameras and shakes the world camera on request.
 */
public class CameraShake {

    /**
     * Applied as its reciprocal, so a value of 2 sets a camera zoom of 0.5 and shows half the
     * world width and height.
     */
    public float zoom;
    /**
     * Degrees added to the world camera's angle on each applyCameraSettings call, not an absolute
     * angle.
     */
    public float rotation;
    private Vector2 offset;

    private Batch batch;

    public OrthographicCamera worldCamera;
    public OrthographicCamera hudCamera;


    public StretchViewport worldViewport;
    public StretchViewport hudViewport;

    public CameraShake(Batch batch) {
        this.batch = batch;
        zoom = 1.0f;
        rotation = 0.0f;

        offset = new Vector2();
        worldCamera = new OrthographicCamera(GameApp.instance.getVirtualWidth(), GameApp.instance.getVirtualHeight());
        worldCamera.setToOrtho(true);

        hudCamera = new OrthographicCamera(GameApp.instance.getVirtualWidth(), GameApp.instance.getVirtualHeight());
        hudCamera.setToOrtho(true);

        worldViewport = new StretchViewport(GameApp.instance.getVirtualWidth(), GameApp.instance.getVirtualHeight(), worldCamera);
        hudViewport = new StretchViewport(GameApp.instance.getVirtualWidth(), GameApp.instance.getVirtualHeight(), hudCamera);

        applyCameraSettings();
    }

    /**
     * Cleared only when the running thread finishes, so a request made during a shake is dropped,
     * not queued.
     */
    boolean shaking = false;

    public void shakeVertical(final int duration, final float amplitude) {
        if (shaking) return;
        shaking = true;

        // Only the 10 and 80 ms durations vibrate, for 5 or 40 ms.
        if (duration == 10 || duration == 80) {
            Device.vibrate(duration / 2);
        }

        new Thread() {
            public void run() {
                final long startTime = Device.currentTimeMillis();

                // The loop flips this before each use, so the offsets alternate +, -, + starting
                // positive.
                int direction = -1;
                float total = 0;

                // Previous frame adjust
                offset.y = -amplitude / 2;
                // Each translation adds to the position rather than replacing it, so total records
                // the net movement.
                total += offset.y;


                applyCameraSettings();
                Device.sleep(50);
                while (true) {
                    int elapsed = (int) (Device.currentTimeMillis() - startTime);
                    // Tested before the division below, so a zero duration leaves the loop without
                    // dividing.
                    if (elapsed >= duration) break;
                    direction *= -1;
                    float r = (int) (Utility.lerp(amplitude, 0, (float) elapsed / duration) * direction);

                    // Apply shake effect
                    offset.y = r;
                    total += r;


                    applyCameraSettings();
                    Device.sleep(50);
                }

                // Post frame adjust
                offset.y = -total;
                // Moving by -total cancels the summed shifts: offsets -10, +7 and -4 sum to -7, so
                // this step moves +7.
                applyCameraSettings();
                // Pins y to the screen centre; the zero offset applied next only refreshes the
                // camera matrices.
                worldCamera.position.set(worldCamera.position.x, GameManager.screenHeight / 2, worldCamera.position.z);
                offset.y = 0;
                applyCameraSettings();

                shaking = false;

            }
        }.start();
    }

    /**
     * Same sequence as shakeVertical, driving the other offset component and re-centring on the other
     * screen half-size.
     */
    public void shakeHorizontal(final int duration, final float amplitude) {
        if (shaking) return;
        shaking = true;


        if (duration == 10 || duration == 80) {
            Device.vibrate(duration / 2);
        }

        new Thread() {
            public void run() {
                final long startTime = Device.currentTimeMillis();

                int direction = -1;
                float total = 0;

                // Previous frame adjust
                offset.x = -amplitude / 2;
                total += offset.x;


                applyCameraSettings();
                Device.sleep(50);
                while (true) {
                    int elapsed = (int) (Device.currentTimeMillis() - startTime);
                    if (elapsed >= duration) break;
                    direction *= -1;
                    float r = (int) (Utility.lerp(amplitude, 0, (float) elapsed / duration) * direction);

                    // Apply shake effect
                    offset.x = r;
                    total += r;


                    applyCameraSettings();
                    Device.sleep(50);
                }

                // Post frame adjust
                offset.x = -total;
                applyCameraSettings();
                worldCamera.position.set(GameManager.screenWidth / 2, worldCamera.position.y, worldCamera.position.z);
                offset.x = 0;
                applyCameraSettings();

                shaking = false;

            }
        }.start();
    }

    /**
     * translate and rotate add to the current position and angle, and update(false) skips
     * recomputing the frustum.
     */
    private void applyCameraSettings() {
        worldCamera.zoom = 1 / zoom;
        worldCamera.translate(offset);
        worldCamera.rotate(rotation);
        worldCamera.update(false);
    }

}
