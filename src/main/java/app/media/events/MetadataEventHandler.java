/*
 * One static method whose empty body ignores its pb.f_2 argument.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.pb;

public final class MetadataEventHandler {
    public static void onMetadataLoaded(pb.f_2 metadata) {
    }
}
