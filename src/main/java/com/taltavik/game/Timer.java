/*
 * Measures wall-clock time since start() against a fixed duration; before start() or after stop(),
 * elapsed reads 0 and the timer never expires.
 */
package com.taltavik.game;

/**
 * Counts a duration in seconds from start().
 */
public class Timer {

    private final float duration;
    private long startTime;
    private boolean running;

    public Timer(float duration) {
        this.duration = duration;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    public void restart() {
        start();
    }

    public void stop() {
        running = false;
    }

    public float getDuration() {
        return duration;
    }

    public float getElapsed() {
        // Millisecond difference over 1000: started 2500 ms ago gives 2.5.
        return running ? (System.currentTimeMillis() - startTime) / 1000.0f : 0;
    }

    public boolean isExpired() {
        return running && getElapsed() >= duration;
    }

    public boolean hasFinished() {
        return isExpired();
    }
}
