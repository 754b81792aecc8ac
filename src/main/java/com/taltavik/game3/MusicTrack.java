/*
 * Wraps one libGDX Music stream loaded from an internal file, with a leading slash stripped.
 * Volume 0–100 is scaled to 0–1, and loopMode -1 loops. activeTracks counts loads minus disposals.
 * currentTrack is the last track played or resumed, and those calls skip starting a stream that is
 * already playing.
 */
package com.taltavik.game3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicTrack {

    Music music;
    int volume;
    String path;
    int loopMode;
    public static MusicTrack currentTrack;
    public static int activeTracks;

    public static void resetCount() {
        MusicTrack.activeTracks = 0;
    }

    public MusicTrack(int volume, String path, int loopMode) {
        if (path.startsWith("/")) path = path.substring(1);
        this.volume = volume;
        this.path = path;
        this.loopMode = loopMode;
        this.load(volume, path, loopMode);
    }

    /**
     * Each call opens a new stream and increments activeTracks.
     */
    public boolean load(int volume, String path, int loopMode) {
        Debug.log("Loading..." + path, (short) 1);
        this.music = Gdx.audio.newMusic(Gdx.files.internal(path));
        this.music.setLooping(loopMode == -1);
        this.music.setVolume(volume / 100.0f);
        MusicTrack.activeTracks++;
        return true;
    }

    public boolean dispose() {
        // The stream is paused before it is released. music is then null, so the track must not be
        // used after dispose.
        this.pause();
        this.music.dispose();
        this.music = null;
        MusicTrack.activeTracks--;
        return true;
    }

    public void play() {
        if (!this.isPlaying()) {
            this.music.play();
        }
        MusicTrack.currentTrack = this;
    }

    public void pause() {
        this.music.pause();
    }

    public void stop() {
        this.music.stop();
    }

    public void resume() {
        if (!this.isPlaying()) {
            this.music.play();
        }
        MusicTrack.currentTrack = this;
    }

    public boolean isPlaying() {
        return this.music.isPlaying();
    }
}
