/*
 * Ties one native ad request to its factory. Both are stored at construction, and every
 * onAdReceived call forwards the session, error info and invalid-size flag, unchanged and with the
 * stored request, to factory.j.
 */
package app.ads.nativead;

import com.verizon.ads.AdSession;
import com.verizon.ads.ErrorInfo;
import com.verizon.ads.VASAds;
import com.verizon.ads.nativeplacement.NativeAdFactory;

import app.ads.AdRequestNotifier;

public final class NativeAdFetchListener implements VASAds.AdRequestListener {

    public final NativeAdFactory factory;
    public final NativeAdFactory.NativeAdRequest request;

    public NativeAdFetchListener(NativeAdFactory factory, NativeAdFactory.NativeAdRequest request) {
        this.factory = factory;
        this.request = request;
    }

    @Override
    public final void onAdReceived(AdSession adSession, ErrorInfo errorInfo, boolean adSizeIsInvalid) {
        factory.j(request, adSession, errorInfo, adSizeIsInvalid);
    }

    @Override
    public void prepare(AdSession adSession) {
        // prepare only forwards to AdRequestNotifier, whose body is empty, so it has no effect.
        AdRequestNotifier.notifyRequestListener(this, adSession);
    }
}
