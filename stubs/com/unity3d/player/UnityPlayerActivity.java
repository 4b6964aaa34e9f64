// Stand-in for the Unity player (com.unity3d.player); the README names it.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** The game's host activity: it becomes {@link UnityPlayer#currentActivity} when created. */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) UnityPlayer.currentActivity = null;
        super.onDestroy();
    }
}
