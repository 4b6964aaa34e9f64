/*
 * Static entry points for interstitial ad events. Loaded, failed and clicked forward their
 * listener, and the error code, to the matching InterstitialAdDelegate method. Opened and closed
 * have empty bodies and return at once. No state is kept, so calls can come in any order.
 */
package interstitial;

import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInterstitialAdListener;

public final class InterstitialAdNotifier {
    public static void notifyAdLoaded(final CriteoInterstitialAdListener interstitialListener) {
        InterstitialAdDelegate.notifyLoaded(interstitialListener);
    }

    public static void notifyAdFailed(final CriteoInterstitialAdListener interstitialListener,
                                      final CriteoErrorCode errorCode) {
        InterstitialAdDelegate.notifyFailed(interstitialListener, errorCode);
    }

    /**
     * Empty body, so neither this nor notifyAdClosed reaches the delegate.
     */
    public static void notifyAdOpened(final CriteoInterstitialAdListener interstitialListener) {
    }

    public static void notifyAdClicked(final CriteoInterstitialAdListener interstitialListener) {
        InterstitialAdDelegate.notifyClicked(interstitialListener);
    }

    public static void notifyAdClosed(final CriteoInterstitialAdListener interstitialListener) {
    }
}
