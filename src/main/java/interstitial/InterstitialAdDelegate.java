package interstitial;

import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.j_2;

/**
 * Every method here has an empty body, so calls return without touching the listener or the error
 * code.
 */
public final class InterstitialAdDelegate {
    public static void notifyLoaded(final j_2 interstitialListener) {
    }

    public static void notifyFailed(final j_2 interstitialListener,
                                    final CriteoErrorCode errorCode) {
    }

    public static void notifyClicked(final j_2 interstitialListener) {
    }
}
