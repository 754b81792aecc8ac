package com.taltavik.platform;

import com.taltavik.riextensions.listeners.ExtensionListener;

/**
 * Stand-in for the maker's platform layer, which cannot be had here. It keeps the listener it is
 * given and logs it.
 */
public class PlatformBridge {

    public static ExtensionListener listener;

    public static void setListener(ExtensionListener extensionListener) {
        listener = extensionListener;
        System.out.println("PlatformBridge: listener set to " + extensionListener);
    }
}
