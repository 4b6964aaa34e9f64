// Stand-in for the MoPub SDK (com.mopub.network.AdLoader); the README names it.
package com.mopub.network;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers ad requests. The answer follows from the request: no ad unit is a bad request, an ad unit
 * under back-off is throttled, an attempt timeout of zero or less times out, anything else fills
 * with a line item that targets the request's keywords ("key:value,..."); the value of a price
 * floor keyword (key ending in "_pf") is the line item's CPM, so its publisher revenue is that
 * value / 1000.
 */
public final class AdLoader {
    public interface Listener {
        void onErrorResponse(MoPubNetworkError networkError);

        void onResponse(AdResponse response);
    }

    private static Listener sProxyListener;

    private AdLoader() {
    }

    public static void setProxyListener(Listener listener) {
        sProxyListener = listener;
    }

    /** Requests an ad; the answer comes on the main thread. */
    public static void request(String adUnitId, String keywords, String baseAdClassName,
                               long attemptTimeoutMillis, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> answer(adUnitId, keywords, baseAdClassName,
                attemptTimeoutMillis, listener));
    }

    /**
     * Makes up the answer from the request alone, where the MoPub SDK sends the request to the ad
     * server; the ad unit, keyword and timeout rules here are this stub's own.
     */
    private static void answer(String adUnitId, String keywords, String baseAdClassName,
                               long attemptTimeoutMillis, Listener listener) {
        MoPubNetworkError.Reason error = null;
        if (adUnitId == null || adUnitId.isEmpty()) {
            error = MoPubNetworkError.Reason.BAD_HEADER_DATA;
        } else if (RequestRateTracker.getInstance().getTimeUntilLimitEnds(adUnitId) > 0) {
            error = MoPubNetworkError.Reason.TOO_MANY_REQUESTS;
        } else if (attemptTimeoutMillis <= 0) {
            error = MoPubNetworkError.Reason.NO_CONNECTION;
        }
        Listener proxy = sProxyListener;
        if (error != null) {
            MoPubNetworkError networkError = new MoPubNetworkError(error);
            if (proxy != null) proxy.onErrorResponse(networkError);
            listener.onErrorResponse(networkError);
            return;
        }
        Map<String, String> extras = new LinkedHashMap<>();
        Double cpm = null;
        if (keywords != null) {
            for (String pair : keywords.split(",")) {
                int colon = pair.indexOf(':');
                if (colon <= 0) continue;
                String value = pair.substring(colon + 1);
                String key = pair.substring(0, colon);
                extras.put(key, value);
                if (!key.endsWith("_pf")) continue;
                try {
                    double parsed = Double.parseDouble(value);
                    if (cpm == null || parsed > cpm) cpm = parsed;
                } catch (NumberFormatException ignored) {
                    // not a price
                }
            }
        }
        String lineItem = cpm == null ? "house" : "cpm_" + cpm;
        ImpressionData impressionData = new ImpressionData(adUnitId, adUnitId, lineItem,
                cpm == null ? null : cpm / 1000.0);
        AdResponse response = new AdResponse(adUnitId, baseAdClassName, adUnitId + "/" + lineItem,
                extras, impressionData);
        if (proxy != null) proxy.onResponse(response);
        listener.onResponse(response);
    }
}
