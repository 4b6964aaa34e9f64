// Stand-in for Google Mobile Ads (the part its interstitial, rewarded and app open ads share); the README names it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.rewarded.RewardItem;

/** A loaded full-screen ad; it shows once, in {@link AdActivity}. */
public abstract class FullScreenAd {
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Opens the ad; a second show fails. The reward listener, if any, is paid on close. */
    protected void open(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(
                    new AdError(3, "The ad has already been shown", AdError.DOMAIN));
            return;
        }
        shown = true;
        AdActivity.current = this;
        AdActivity.rewardListener = rewardListener;
        activity.startActivity(new Intent(activity, AdActivity.class)
                .putExtra(Intent.EXTRA_TEXT, responseInfo.getResponseId()));
    }

    void onShown() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
        }
    }

    void onClicked() {
        if (fullScreenContentCallback != null) fullScreenContentCallback.onAdClicked();
    }

    void onClosed(OnUserEarnedRewardListener rewardListener) {
        // The reward is paid on every close, however early, unlike the real rewarded ad, which
        // pays only once the user has earned it.
        if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem(responseInfo.getResponseId(), 1));
        if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
