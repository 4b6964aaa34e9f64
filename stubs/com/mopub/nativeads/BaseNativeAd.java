// Stand-in for the MoPub SDK (com.mopub.nativeads.BaseNativeAd); the README names it.
package com.mopub.nativeads;

/** A served native ad's texts. */
public class BaseNativeAd {
    /**
     * The SDK's BaseNativeAd is abstract and holds no texts.
     */
    private final String title;
    private final String text;
    private final String callToAction;

    public BaseNativeAd(String title, String text, String callToAction) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
