/*
 * Three static hooks for interstitial loaded, failed and clicked events. Every body is empty, so
 * each call returns at once without touching the listener or the error code.
 */
package interstitial;

import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInterstitialAdListener;

public final class InterstitialAdDelegate {
    public static void notifyLoaded(final CriteoInterstitialAdListener interstitialListener) {
    }

    public static void notifyFailed(final CriteoInterstitialAdListener interstitialListener,
                                    final CriteoErrorCode errorCode) {
    }

    public static void notifyClicked(final CriteoInterstitialAdListener interstitialListener) {
    }
}
