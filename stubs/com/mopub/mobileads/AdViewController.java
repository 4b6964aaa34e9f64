// Stand-in for the MoPub SDK (com.mopub.mobileads.AdViewController); the README names it.
package com.mopub.mobileads;

import com.mopub.common.MoPub;
import com.mopub.network.AdLoader;
import com.mopub.network.AdResponse;
import com.mopub.network.MoPubNetworkError;

import java.util.Map;

import app.metrics.TimeMetrics;
import app.waterfall.WaterfallData;
import app.waterfall.WaterfallTrackerImpl;

/** One ad unit's request state: keywords, the last response and the waterfall of its attempts. */
public final class AdViewController {
    /** Result of one load. */
    public interface LoadCallback {
        void onLoaded(AdResponse response);

        void onFailed(MoPubErrorCode errorCode);
    }

    public enum Format { BANNER, INTERSTITIAL, REWARDED }

    private final Format format;
    private final WaterfallTrackerImpl waterfall = new WaterfallTrackerImpl();
    private String adUnitId;
    private String keywords;
    private Map<String, Object> localExtras;
    private AdResponse adResponse;
    private boolean destroyed;

    public AdViewController(Format format) {
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        waterfall.setAdUnitId(adUnitId);
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public WaterfallData getWaterfallData() {
        return waterfall.getWaterfallData();
    }

    public void destroy() {
        destroyed = true;
    }

    /** Runs one waterfall for the ad unit within the format's attempt timeout. */
    public void loadAd(String baseAdClassName, LoadCallback callback) {
        adResponse = null;
        waterfall.startWaterfall();
        AdLoader.request(adUnitId, keywords, baseAdClassName, attemptTimeout(), new AdLoader.Listener() {
            @Override
            public void onErrorResponse(MoPubNetworkError networkError) {
                MoPubErrorCode code = toErrorCode(networkError.getReason());
                waterfall.finishWaterfall(code.toString());
                if (!destroyed) callback.onFailed(code);
            }

            @Override
            public void onResponse(AdResponse response) {
                waterfall.startAttempt(response);
                waterfall.finishWaterfall(null);
                adResponse = response;
                if (!destroyed) callback.onLoaded(response);
            }
        });
    }

    private long attemptTimeout() {
        TimeMetrics timeouts = MoPub.sAttemptTimeoutProvider;
        if (timeouts == null) return 10_000L;
        switch (format) {
            case BANNER:
                return timeouts.getEndTime();
            case INTERSTITIAL:
                return timeouts.getTimeout();
            default:
                return timeouts.getElapsedTime();
        }
    }

    private static MoPubErrorCode toErrorCode(MoPubNetworkError.Reason reason) {
        switch (reason) {
            case BAD_HEADER_DATA:
                return MoPubErrorCode.MISSING_AD_UNIT_ID;
            case TOO_MANY_REQUESTS:
                return MoPubErrorCode.TOO_MANY_REQUESTS;
            case NO_CONNECTION:
                return MoPubErrorCode.NETWORK_TIMEOUT;
            case NO_FILL:
                return MoPubErrorCode.NO_FILL;
            default:
                return MoPubErrorCode.INTERNAL_ERROR;
        }
    }
}
