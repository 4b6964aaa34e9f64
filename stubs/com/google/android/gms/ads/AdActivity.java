// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdActivity); the README names it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the opened full-screen ad as plain text: shown on create, click on tap, dismissed on close. */
public class AdActivity extends Activity {
    static FullScreenAd current;
    static OnUserEarnedRewardListener rewardListener;
    private FullScreenAd ad;
    private OnUserEarnedRewardListener reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = current;
        reward = rewardListener;
        current = null;
        rewardListener = null;
        TextView view = new TextView(this);
        // Shows only the response id as text, where the real AdActivity renders the ad creative.
        view.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        view.setOnClickListener(v -> {
            if (ad != null) ad.onClicked();
        });
        setContentView(view);
        if (ad != null) ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) ad.onClosed(reward);
        ad = null;
    }
}
