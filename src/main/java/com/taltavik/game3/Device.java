package com.taltavik.game3;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import javax.swing.JOptionPane;

/**
 * The device services the game uses: time, random numbers, vibration, network, text input.
 * Times are milliseconds.
 */
public class Device {

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A non-negative random int.
     */
    public static int nextRandom() {
        return GameApp.instance.random.nextInt() & Integer.MAX_VALUE;
    }

    /**
     * 0 to bound - 1.
     */
    public static int random(int bound) {
        return GameApp.instance.random.nextInt(bound);
    }

    /**
     * min to max, both included.
     */
    public static int random(int min, int max) {
        return min + GameApp.instance.random.nextInt(max - min + 1);
    }

    public static int randomInt(int bound) {
        return random(bound);
    }

    public static int randomRange(int min, int max) {
        return random(min, max);
    }

    public static void vibrate(int millis) {
        Gdx.input.vibrate(millis);
    }

    public static boolean isOnline() {
        try {
            return Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
                    .anyMatch(n -> {
                        try {
                            return n.isUp() && !n.isLoopback();
                        } catch (Exception e) {
                            return false;
                        }
                    });
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether the device can be steered by tilting it.
     */
    public static boolean isTilt() {
        return GameApp.instance.useAccelerometer();
    }

    public static void sync() {
        Preferences.flush();
    }

    public static String generateUuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static void reportException(String where, Exception e) {
        System.err.println(where + ": " + e);
    }

    public static void playSound(int id) {
        GameApp.playSound(id);
    }

    /**
     * Asks for a line of text in a dialog on its own thread, so the game keeps running. The answer,
     * empty on cancel, reaches GameApp.showMessage with the id on the render thread.
     */
    public static void showTextInput(final int id, final String title) {
        new Thread(() -> {
            String text = JOptionPane.showInputDialog(null, title, title, JOptionPane.PLAIN_MESSAGE);
            final String answer = text == null ? "" : text;
            Gdx.app.postRunnable(() -> GameApp.instance.showMessage(id, answer));
        }).start();
    }

    /**
     * An HTTP GET of the url, on the calling thread. The body goes to the callback, or null on any
     * failure. data is not sent: the request's parameters are in the url.
     */
    public static void sendRequest(String url, String data, MessageCallback callback) {
        String body = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    body = out.toString(StandardCharsets.UTF_8);
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            Debug.print("sendRequest failed: " + e);
        }
        callback.onMessage(body);
    }
}
