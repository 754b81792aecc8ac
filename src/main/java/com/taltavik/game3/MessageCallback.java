/*
 * Callback with one method that receives a message string.
 */
package com.taltavik.game3;

public interface MessageCallback {
    void onMessage(String message);
}
