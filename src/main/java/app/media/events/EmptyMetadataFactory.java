/*
 * Ignores its argument and always returns the immutable shared empty map from Collections.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.xo;

import java.util.Collections;
import java.util.Map;

public final class EmptyMetadataFactory {
    public static Map emptyMap(xo self) {
        return Collections.emptyMap();
    }
}
