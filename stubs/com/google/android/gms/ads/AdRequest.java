// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest); the README names it.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

/**
 * An ad request. Its answer follows from it: an empty ad unit is an invalid request, any other ad
 * unit fills; the response id names the ad unit and whether the ad is personalised ("npa" extra).
 */
public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public Bundle getNetworkExtrasBundle() {
        return networkExtras;
    }

    public boolean isNonPersonalized() {
        return networkExtras != null && "1".equals(networkExtras.getString("npa"));
    }

    /** Answers the request for the ad unit on the main thread. */
    public <T> void answer(String adUnitId, Function<ResponseInfo, T> createAd, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Any ad unit that is not empty always loads here, unlike the real SDK, which requests
            // an ad over the network and can fail with no fill or a network error.
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request", AdError.DOMAIN));
            } else {
                callback.onAdLoaded(createAd.apply(
                        new ResponseInfo(adUnitId + (isNonPersonalized() ? ":npa" : ":pa"))));
            }
        });
    }

    public static final class Builder {
        private Bundle networkExtras;

        public Builder addNetworkExtrasBundle(Bundle extras) {
            networkExtras = extras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
