// Stand-in for the Unity player (com.unity3d.player); the README names it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * The engine's player: holds the game's current activity (set by {@link UnityPlayerActivity})
 * and takes messages for the game's objects, which this stand-in writes to the log.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
