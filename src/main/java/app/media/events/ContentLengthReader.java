/*
 * Returns the long that the metadata's b method gives for "exo_len".
 */
package app.media.events;

import com.yandex.mobile.ads.impl.yu;

public final class ContentLengthReader {
    public static long getContentLength(yu metadata) {
        return metadata.b("exo_len");
    }
}
