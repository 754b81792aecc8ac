package com.taltavik.riextensions.listeners;

/**
 * Stand-in for the maker's extension layer's listener type: what the platform layer reports
 * extension events to. The stand-in layer reports none.
 */
public interface ExtensionListener {
}
