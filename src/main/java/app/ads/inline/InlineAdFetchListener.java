/*
 * Connects one inline ad request to the factory that issued it. The factory and request are fixed
 * at construction, and each onAdReceived call passes its session, error info and invalid-size flag
 * unchanged to factory.q, together with the stored request.
 */
package app.ads.inline;

import com.verizon.ads.AdSession;
import com.verizon.ads.ErrorInfo;
import com.verizon.ads.VASAds;
import com.verizon.ads.inlineplacement.InlineAdFactory;

import app.ads.AdRequestNotifier;

public final class InlineAdFetchListener implements VASAds.AdRequestListener {

    public final InlineAdFactory factory;
    public final InlineAdFactory.InlineAdRequest request;

    public InlineAdFetchListener(InlineAdFactory factory, InlineAdFactory.InlineAdRequest request) {
        this.factory = factory;
        this.request = request;
    }

    @Override
    public final void onAdReceived(AdSession adSession, ErrorInfo errorInfo, boolean adSizeIsInvalid) {
        factory.q(request, adSession, errorInfo, adSizeIsInvalid);
    }

    @Override
    public void prepare(AdSession adSession) {
        // prepare hands the session to AdRequestNotifier, whose body is empty, so calling it has
        // no effect.
        AdRequestNotifier.notifyRequestListener(this, adSession);
    }
}
