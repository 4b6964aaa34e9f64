/*
 * Returns the xo that the given xz.b_2 yields from its b method.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.xo;
import com.yandex.mobile.ads.impl.xz;

public final class MetadataUnwrapper {
    public static xo unwrap(xz.b_2 self) {
        return self.b();
    }
}
