// Stand-in for the Facebook MoPub adapter (com.mopub.nativeads.FacebookAdRenderer); the README names it.
package com.mopub.nativeads;

public class FacebookAdRenderer extends MoPubStaticNativeAdRenderer {
    public FacebookAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    public static final class FacebookViewBinder {
        private FacebookViewBinder() {
        }

        public static class Builder extends ViewBinder.Builder {
            public Builder(int layoutId) {
                super(layoutId);
            }
        }
    }
}
