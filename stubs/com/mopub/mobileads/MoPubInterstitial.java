// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubInterstitial); the README names it.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.network.AdResponse;

import java.util.Map;

/** Interstitial of one ad unit: loads with its keywords, shows in {@link MoPubFullscreenActivity}. */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final AdViewController adViewController =
            new AdViewController(AdViewController.Format.INTERSTITIAL);
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        adViewController.setAdUnitId(adUnitId);
    }

    public String getAdUnitId() {
        return adViewController.getAdUnitId();
    }

    public void setKeywords(String keywords) {
        adViewController.setKeywords(keywords);
    }

    public String getKeywords() {
        return adViewController.getKeywords();
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        adViewController.setLocalExtras(localExtras);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        adViewController.loadAd(MoPubFullscreen.class.getName(), new AdViewController.LoadCallback() {
            @Override
            public void onLoaded(AdResponse response) {
                ready = true;
                if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
            }

            @Override
            public void onFailed(MoPubErrorCode errorCode) {
                if (listener != null) listener.onInterstitialFailed(MoPubInterstitial.this, errorCode);
            }
        });
    }

    /** Opens the loaded ad once; false when nothing is loaded. */
    public boolean show() {
        if (!ready) {
            if (listener != null) listener.onInterstitialFailed(this, MoPubErrorCode.AD_SHOW_ERROR);
            return false;
        }
        ready = false;
        AdResponse response = adViewController.getAdResponse();
        MoPubFullscreenActivity.start(activity, "inter:" + System.identityHashCode(this),
                response.getCreativeId(), new MoPubFullscreenActivity.Events() {
                    @Override
                    public void onShown() {
                        if (listener != null) listener.onInterstitialShown(MoPubInterstitial.this);
                    }

                    @Override
                    public void onClicked() {
                        if (listener != null) listener.onInterstitialClicked(MoPubInterstitial.this);
                    }

                    @Override
                    public void onDismissed() {
                        if (listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this);
                    }
                });
        return true;
    }

    public void destroy() {
        ready = false;
        listener = null;
        adViewController.destroy();
    }
}
