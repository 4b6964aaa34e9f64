/*
 * getEmptyHolder returns the shared os.b instance under an unchecked cast to the caller's type.
 * createHolder always returns null, and acquire and release do nothing.
 */
package app.media.events;

import android.os.Looper;

import com.yandex.mobile.ads.impl.or;
import com.yandex.mobile.ads.impl.os;
import com.yandex.mobile.ads.impl.ou;

public final class HolderFactory {
    public static <T extends ou> os<T> getEmptyHolder() {
        return (os<T>) (os) os.b;
    }

    public static or createHolder(os factory, Looper looper, int i) {
        return null;
    }

    public static void acquire(os factory) {
    }

    public static void release(os factory) {
    }
}
