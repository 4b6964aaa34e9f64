// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubView); the README names it.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mopub.network.AdResponse;

import java.util.Map;

/** Banner view: loads its ad unit with its keywords and shows the served line item as text. */
public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    /**
     * The SDK's MoPubAdSize also offers MATCH_VIEW and taller sizes; this stub has only these two.
     */
    public enum MoPubAdSize {
        HEIGHT_50(50), HEIGHT_90(90);

        private final int height;

        MoPubAdSize(int height) {
            this.height = height;
        }

        public int toInt() {
            return height;
        }
    }

    private final AdViewController adViewController = new AdViewController(AdViewController.Format.BANNER);
    private BannerAdListener listener;
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;
    private boolean autorefreshEnabled = true;

    public MoPubView(Context context) {
        this(context, null);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && adViewController.getAdResponse() != null) listener.onBannerClicked(this);
        });
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public BannerAdListener getBannerAdListener() {
        return listener;
    }

    public void setAdUnitId(String adUnitId) {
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

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public MoPubAdSize getAdSize() {
        return adSize;
    }

    /**
     * Only stores the flag: this stub never refreshes a banner, unlike the SDK, which keeps
     * refreshing it while this is on.
     */
    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public boolean getAutorefreshEnabled() {
        return autorefreshEnabled;
    }

    public int getAdWidth() {
        return 320;
    }

    public int getAdHeight() {
        return adSize.toInt();
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    public AdResponse getAdResponse() {
        return adViewController.getAdResponse();
    }

    /**
     * Shows the creative id as plain text instead of rendering the served creative as the SDK
     * does.
     */
    public void loadAd() {
        adViewController.loadAd(MoPubInline.class.getName(), new AdViewController.LoadCallback() {
            @Override
            public void onLoaded(AdResponse response) {
                removeAllViews();
                TextView creative = new TextView(getContext());
                creative.setText(response.getCreativeId());
                addView(creative, new LayoutParams(getAdWidth(), getAdHeight()));
                if (listener != null) listener.onBannerLoaded(MoPubView.this);
            }

            @Override
            public void onFailed(MoPubErrorCode errorCode) {
                if (listener != null) listener.onBannerFailed(MoPubView.this, errorCode);
            }
        });
    }

    public void destroy() {
        adViewController.destroy();
        removeAllViews();
        listener = null;
    }
}
