// Stand-in for the AdMob MoPub adapter (com.mopub.nativeads.GooglePlayServicesViewBinder); the README names it.
package com.mopub.nativeads;

public final class GooglePlayServicesViewBinder {
    private GooglePlayServicesViewBinder() {
    }

    public static class Builder extends ViewBinder.Builder {
        public Builder(int layoutId) {
            super(layoutId);
        }
    }
}
