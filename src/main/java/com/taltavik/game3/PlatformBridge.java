package com.taltavik.game3;

/**
 * What the game asks of the platform it runs on.
 */
public interface PlatformBridge {

    boolean usesRemote();

    boolean usesGamepad();

    boolean isControllerConnected();

    void onRender();

    String getPlatformKey();

    String getPlatformUrl();
}
