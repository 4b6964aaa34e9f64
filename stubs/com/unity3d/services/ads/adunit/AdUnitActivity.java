// Stand-in for Unity Ads (com.unity3d.services.ads.adunit.AdUnitActivity); the README names it.
package com.unity3d.services.ads.adunit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/** Shows a placement as plain text: start on create, click on tap, complete on close. */
public class AdUnitActivity extends Activity {
    /** The placement being opened and whom to tell. */
    public static final class Show {
        final String placementId;
        final IUnityAdsShowListener listener;

        public Show(String placementId, IUnityAdsShowListener listener) {
            this.placementId = placementId;
            this.listener = listener;
        }
    }

    public static Show pending;
    private Show show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show = pending;
        pending = null;
        TextView view = new TextView(this);
        if (show != null) view.setText(show.placementId);
        view.setOnClickListener(v -> {
            if (show != null) show.listener.onUnityAdsShowClick(show.placementId);
        });
        setContentView(view);
        if (show != null) show.listener.onUnityAdsShowStart(show.placementId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (show != null) {
            // Always COMPLETED in this stub, however the ad was closed; Unity Ads reports SKIPPED
            // when the viewer skips.
            show.listener.onUnityAdsShowComplete(show.placementId, UnityAds.UnityAdsShowCompletionState.COMPLETED);
        }
        show = null;
    }
}
