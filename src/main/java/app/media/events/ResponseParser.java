/*
 * Both methods ignore the td.a_2 response and return null, so callers get a null media object and
 * a null body.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.mk;
import com.yandex.mobile.ads.impl.td;

public final class ResponseParser {
    public static mk parseResponse(td.a_2 response) {
        return null;
    }

    public static byte[] extractBody(td.a_2 response) {
        return null;
    }
}
