/*
 * Identical references, including two nulls, are left untouched. Otherwise h is called on the new
 * holder before i on the old one, and each call is skipped when its holder is null. isReleased
 * always returns false.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.or;
import com.yandex.mobile.ads.impl.ou;

public final class HolderSwitcher {
    public static <T extends ou> void switchHolder(or<T> oldHolder, or<T> newHolder) {
        if (oldHolder == newHolder) {
            return;
        }
        if (newHolder != null) {
            newHolder.h();
        }
        if (oldHolder != null) {
            oldHolder.i();
        }
    }

    public static boolean isReleased(or holder) {
        return false;
    }
}
