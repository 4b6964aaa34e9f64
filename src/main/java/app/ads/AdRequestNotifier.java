package app.ads;

import com.verizon.ads.AdSession;
import com.verizon.ads.VASAds;

/**
 * Empty body shared by the request listeners' prepare(AdSession).
 */
public final class AdRequestNotifier {

    /**
     * Uses neither argument, so null listener or session is accepted.
     */
    @Deprecated
    public static void notifyRequestListener(VASAds.AdRequestListener listener, AdSession session) {
    }
}
