// Stand-in for the MoPub SDK (com.mopub.network.RequestRateTracker); the README names it.
package com.mopub.network;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Back-off per ad unit that the ad server asked for (TOO_MANY_REQUESTS). */
public final class RequestRateTracker {
    private static final RequestRateTracker INSTANCE = new RequestRateTracker();
    private final Map<String, Long> limitEnds = new HashMap<>();

    public static RequestRateTracker getInstance() {
        return INSTANCE;
    }

    /** Starts a back-off of the given length for the ad unit. */
    public synchronized void registerRateLimit(String adUnitId, long backoffMillis) {
        limitEnds.put(adUnitId, SystemClock.elapsedRealtime() + backoffMillis);
    }

    /** Milliseconds until the ad unit may be requested again; zero or less when it may. */
    public synchronized long getTimeUntilLimitEnds(String adUnitId) {
        Long end = limitEnds.get(adUnitId);
        return end == null ? 0L : end - SystemClock.elapsedRealtime();
    }
}
