/*
 * Two static callbacks on an aan listener, both with empty bodies, so their arguments are ignored.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.aan;

public final class VideoEventHandler {
    public static void onSizeChanged(aan listener, int width, int height, int rotation, float ratio) {
    }

    public static void onAttachedToWindow(aan listener) {
    }
}
