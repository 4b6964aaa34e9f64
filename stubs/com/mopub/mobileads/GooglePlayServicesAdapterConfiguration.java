// Stand-in for the Google Mobile Ads MoPub adapter (com.mopub.mobileads.GooglePlayServicesAdapterConfiguration); the README names it.
package com.mopub.mobileads;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

/** Holds the non-personalised-ads extras that every AdMob request carries once set. */
public class GooglePlayServicesAdapterConfiguration {
    private static final Bundle NPA_BUNDLE = new Bundle();

    public static void setNpaBundle(String npa) {
        NPA_BUNDLE.putString("npa", npa);
    }

    public static Bundle getNpaBundle() {
        return NPA_BUNDLE;
    }

    /** Adds the extras to the request when an npa value was set. */
    public static AdRequest.Builder forwardNpaIfSet(AdRequest.Builder builder) {
        if (NPA_BUNDLE.containsKey("npa")) builder.addNetworkExtrasBundle(new Bundle(NPA_BUNDLE));
        return builder;
    }
}
