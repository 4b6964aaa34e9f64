/*
 * Five static callbacks for native ad loaded, failed, impression, click and left-app events. Every
 * body is empty, so each call returns without touching the listener or the error code.
 */
package nativead;

import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.advancednative.CriteoNativeAdListener;

public final class NativeAdNotifier {
    public static void onLoaded(final CriteoNativeAdListener adListener) {
    }

    public static void onFailed(final CriteoNativeAdListener adListener,
                                final CriteoErrorCode errorCode) {
    }

    public static void onImpression(final CriteoNativeAdListener adListener) {
    }

    public static void onClicked(final CriteoNativeAdListener adListener) {
    }

    public static void onLeftApp(final CriteoNativeAdListener adListener) {
    }
}
