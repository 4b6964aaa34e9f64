/*
 * release and setMode both have empty bodies, so calling them has no effect.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.nk;

public final class PlayerControls {
    public static void release(nk player) {
    }

    public static void setMode(nk player, int i) {
    }
}
