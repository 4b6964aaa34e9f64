// Stand-in for the AdMob MoPub adapter (com.mopub.nativeads.GooglePlayServicesAdRenderer); the README names it.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer extends MoPubStaticNativeAdRenderer {
    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }
}
