// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubRewardedAdManager); the README names it.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.network.AdResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.waterfall.WaterfallData;

/**
 * Rewarded ads by ad unit with one listener for all; shows in {@link MoPubFullscreenActivity}.
 * Closing a started ad completes it: the reward comes before the close.
 */
public final class MoPubRewardedAdManager {
    /** Keywords of one rewarded request. */
    public static final class RequestParameters {
        public final String keywords;

        public RequestParameters(String keywords) {
            this.keywords = keywords;
        }
    }

    private static final Map<String, AdViewController> CONTROLLERS = new HashMap<>();
    private static final Map<String, Boolean> READY = new HashMap<>();
    private static MoPubRewardedAdListener sListener;
    private static Activity sActivity;

    private MoPubRewardedAdManager() {
    }

    public static void setRewardedAdListener(MoPubRewardedAdListener listener) {
        sListener = listener;
    }

    public static void updateActivity(Activity activity) {
        sActivity = activity;
    }

    /** Starts a request; false (and no callback) when there is no ad unit. */
    public static boolean loadAd(String adUnitId, RequestParameters parameters,
                                 MediationSettings... mediationSettings) {
        if (adUnitId == null || adUnitId.isEmpty()) return false;
        AdViewController controller = controller(adUnitId);
        controller.setKeywords(parameters == null ? null : parameters.keywords);
        READY.put(adUnitId, false);
        controller.loadAd(MoPubFullscreen.class.getName(), new AdViewController.LoadCallback() {
            @Override
            public void onLoaded(AdResponse response) {
                READY.put(adUnitId, true);
                if (sListener != null) sListener.onRewardedAdLoadSuccess(adUnitId);
            }

            @Override
            public void onFailed(MoPubErrorCode errorCode) {
                if (sListener != null) sListener.onRewardedAdLoadFailure(adUnitId, errorCode);
            }
        });
        return true;
    }

    public static boolean hasAd(String adUnitId) {
        return Boolean.TRUE.equals(READY.get(adUnitId));
    }

    public static void showAd(String adUnitId) {
        Activity activity = sActivity != null ? sActivity : MoPub.getResumedActivity();
        if (!hasAd(adUnitId) || activity == null) {
            if (sListener != null) sListener.onRewardedAdShowError(adUnitId, MoPubErrorCode.AD_SHOW_ERROR);
            return;
        }
        READY.put(adUnitId, false);
        AdResponse response = CONTROLLERS.get(adUnitId).getAdResponse();
        MoPubFullscreenActivity.start(activity, "rewarded:" + adUnitId, response.getCreativeId(),
                new MoPubFullscreenActivity.Events() {
                    private boolean started;

                    @Override
                    public void onShown() {
                        started = true;
                        if (sListener != null) sListener.onRewardedAdStarted(adUnitId);
                    }

                    @Override
                    public void onClicked() {
                        if (sListener != null) sListener.onRewardedAdClicked(adUnitId);
                    }

                    @Override
                    public void onDismissed() {
                        if (sListener == null) return;
                        if (started) {
                            // Always the ad unit ID with amount 1 here; the real SDK takes the
                            // reward from the ad response or the adapter.
                            sListener.onRewardedAdCompleted(Collections.singleton(adUnitId),
                                    new MoPubReward(adUnitId, 1));
                        }
                        sListener.onRewardedAdClosed(adUnitId);
                    }
                });
    }

    public static AdResponse getAdResponse(String adUnitId) {
        AdViewController controller = CONTROLLERS.get(adUnitId);
        return controller == null ? null : controller.getAdResponse();
    }

    public static WaterfallData getWaterfallData(String adUnitId) {
        AdViewController controller = CONTROLLERS.get(adUnitId);
        return controller == null ? null : controller.getWaterfallData();
    }

    /** Forgets the ad unit's loaded ad and response. */
    public static void resetAdUnitId(String adUnitId) {
        AdViewController controller = CONTROLLERS.remove(adUnitId);
        if (controller != null) controller.destroy();
        READY.remove(adUnitId);
    }

    private static AdViewController controller(String adUnitId) {
        AdViewController controller = CONTROLLERS.get(adUnitId);
        if (controller == null) {
            controller = new AdViewController(AdViewController.Format.REWARDED);
            controller.setAdUnitId(adUnitId);
            CONTROLLERS.put(adUnitId, controller);
        }
        return controller;
    }
}
