package com.taltavik.game3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * One sound effect loaded from an internal path.
 */
public class SoundClip {

    private final Sound sound;

    public SoundClip(int channel, String path, int priority) {
        sound = Gdx.audio.newSound(Gdx.files.internal(path));
    }

    /**
     * A pitch shift of 0 plays at normal pitch; pan runs from -1 (left) to 1 (right).
     */
    public void play(float volume, float pitchShift, float pan) {
        sound.play(volume, 1.0f + pitchShift, pan);
    }

    public void stop() {
        sound.stop();
    }
}
