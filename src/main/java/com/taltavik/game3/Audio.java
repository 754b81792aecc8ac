package com.taltavik.game3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

/**
 * Loaded sound effects, each known by the id loadSound returns.
 */
public class Audio {

    private static final ArrayList<Sound> sounds = new ArrayList<>();

    public static int loadSound(String path) {
        sounds.add(Gdx.audio.newSound(Gdx.files.internal(path.startsWith("/") ? path.substring(1) : path)));
        return sounds.size() - 1;
    }
}
