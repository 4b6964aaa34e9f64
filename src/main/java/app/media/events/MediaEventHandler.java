/*
 * Six static methods take an nm listener plus event data (a media object, a decoder, a name with
 * two timings, or a mode) and ignore all of it. Every body is empty, so calling them has no
 * effect.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.mk;
import com.yandex.mobile.ads.impl.nm;
import com.yandex.mobile.ads.impl.oj;

public final class MediaEventHandler {
    public static void onBufferingUpdate(nm listener, int value, long first, long second) {
    }

    public static void onLoadStarted(nm listener, mk media) {
    }

    public static void onRenderedFirstFrame(nm listener, String name, long first, long second) {
    }

    public static void onRepeatChanged(nm listener, int mode) {
    }

    public static void onDecoderStarted(nm listener, oj decoder) {
    }

    public static void onDecoderStopped(nm listener, oj decoder) {
    }
}
