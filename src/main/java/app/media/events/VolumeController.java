/*
 * setVolume declares mf as a checked exception, but its empty body never throws it.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.mf;
import com.yandex.mobile.ads.impl.mv;

public final class VolumeController {
    public static void setVolume(mv player, float f) throws mf {
    }
}
