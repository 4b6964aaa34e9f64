// Stand-in for Google Mobile Ads (com.google.android.gms.ads.appopen.AppOpenAd); the README names it.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

public class AppOpenAd extends FullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    private AppOpenAd(ResponseInfo responseInfo) {
        super(responseInfo);
    }

    /**
     * The context and orientation are ignored here, whereas Google Mobile Ads uses the orientation
     * to request a matching ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        request.answer(adUnitId, AppOpenAd::new, callback);
    }

    public void show(Activity activity) {
        open(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
