/*
 * Seven static callbacks take an aao listener plus event data: width, height, rotation and ratio;
 * a dropped-frame count with elapsed time; a Surface; an mk input; an oj decoder; or a name with
 * two timings. All bodies are empty, so none has any effect.
 */
package app.media.events;

import android.view.Surface;

import com.yandex.mobile.ads.impl.aao;
import com.yandex.mobile.ads.impl.mk;
import com.yandex.mobile.ads.impl.oj;

public final class VideoRendererEventHandler {
    public static void onVideoSize(aao listener, int width, int height, int rotation, float ratio) {
    }

    public static void onDroppedFrames(aao listener, int count, long elapsed) {
    }

    public static void onSurfaceChanged(aao listener, Surface surface) {
    }

    public static void onInputChanged(aao listener, mk input) {
    }

    public static void onDecoderDisabled(aao listener, oj decoder) {
    }

    public static void onDecoderInit(aao listener, String name, long first, long second) {
    }

    public static void onDecoderInitialized(aao listener, oj decoder) {
    }
}
