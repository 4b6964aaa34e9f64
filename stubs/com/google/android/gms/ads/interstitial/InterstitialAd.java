// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial.InterstitialAd); the README names it.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(ResponseInfo responseInfo) {
        super(responseInfo);
    }

    /**
     * The context is ignored and no main-thread check is made, unlike Google Mobile Ads.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        request.answer(adUnitId, InterstitialAd::new, callback);
    }

    public void show(Activity activity) {
        open(activity, null);
    }
}
