/*
 * Five static callbacks each accept an oo listener and do nothing. Their bodies are empty, so the
 * order in which they are called does not matter.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.oo;

public final class TrackEventHandler {
    public static void onTrackAdded(oo listener) {
    }

    public static void onTrackDisabled(oo listener) {
    }

    public static void onTrackEnabled(oo listener) {
    }

    public static void onTrackRemoved(oo listener) {
    }

    public static void onTrackSelected(oo listener) {
    }
}
