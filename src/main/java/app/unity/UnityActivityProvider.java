/*
 * Returns UnityPlayer's current activity, or null when reading it raises any Error or Exception,
 * for example when the Unity player classes cannot load.
 */
package app.unity;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

@Keep
public final class UnityActivityProvider {

    @Nullable
    public static Activity getCurrentActivity() {
        try {
            return UnityPlayer.currentActivity;
        } catch (Error | Exception e) {
            // Ignore
        }
        return null;
    }

}
