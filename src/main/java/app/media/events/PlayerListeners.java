/*
 * Static callbacks on an mt.a_2 listener. Only onTimelineChanged does any work, and every other
 * method has an empty body. No method reads the listener argument.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.mf;
import com.yandex.mobile.ads.impl.mt;
import com.yandex.mobile.ads.impl.nb;

public final class PlayerListeners {
    public static void onTimelineChanged(mt.a_2 listener, nb timeline) {
        // Only a b value of exactly 1 triggers the call: a is then given index 0, a fresh nb.b_2
        // and 0L, and any result is discarded. Any other value, including 0, skips it.
        if (timeline.b() == 1) {
            timeline.a(0, new nb.b_2(), 0L);
        }
    }

    public static void onPlayerError(mt.a_2 listener, mf error) {
    }

    public static void onIsPlayingChanged(mt.a_2 listener, boolean isPlaying) {
    }

    public static void onPositionDiscontinuity(mt.a_2 listener, int reason) {
    }

    public static void onLoadingChanged(mt.a_2 listener, boolean isLoading) {
    }

    public static void onPlaybackParametersChanged(mt.a_2 listener) {
    }

    public static void onPlayWhenReadyChanged(mt.a_2 listener) {
    }

    public static void onSeekProcessed(mt.a_2 listener) {
    }

    public static void onTracksChanged(mt.a_2 listener) {
    }

    public static void onPlayerIdle(mt.a_2 listener) {
    }
}
