package com.taltavik.riextensions.core;

/**
 * Stand-in for the maker's extension layer (ads and other platform extensions), which cannot be
 * had here. It only logs what it is asked to do.
 */
public class ExtensionManager {

    public static void init() {
        System.out.println("ExtensionManager: init");
    }

    public static void onExit() {
        System.out.println("ExtensionManager: onExit");
    }
}
