/*
 * Reads and writes string settings through a libGDX preferences store named MrWorm, which is
 * fetched again on every call rather than kept.
 */
package com.taltavik.game3;

import com.badlogic.gdx.Gdx;

/**
 * The game's saved settings, kept in libGDX preferences and written out on every put.
 */
public class Preferences {

    private static com.badlogic.gdx.Preferences store() {
        return Gdx.app.getPreferences("MrWorm");
    }

    public static String get(String key) {
        return get(key, null);
    }

    public static String get(String key, String defaultValue) {
        com.badlogic.gdx.Preferences store = store();
        // contains is checked first so a missing key returns the default, which is null when
        // called through get(key).
        return store.contains(key) ? store.getString(key) : defaultValue;
    }

    public static void put(String key, String value) {
        // Flushing on each put sends the write to storage even if the game quits right after.
        store().putString(key, value).flush();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void flush() {
        store().flush();
    }
}
