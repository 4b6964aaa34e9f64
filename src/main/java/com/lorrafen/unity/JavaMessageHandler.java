/*
 * Java callback contract with one method; the payload arrives as a JSON string the receiver must
 * parse.
 */
package com.lorrafen.unity;

/**
 * Receiver of the SDK's messages to the game: the game registers one with
 * {@link app.unity.UnityMessenger#setMessageHandler} and gets each message's name and JSON payload
 * on the main thread.
 */
public interface JavaMessageHandler {
    void onMessage(String name, String payload);
}
