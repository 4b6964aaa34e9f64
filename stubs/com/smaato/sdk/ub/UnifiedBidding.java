// Stand-in for the Smaato SDK's Unified Bidding (the README names it): only the members the project calls.
package com.smaato.sdk.ub;

import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.Locale;

/** Pre-bid requests for an ad space; the stand-in demand bids {@link #demandCpm}. */
public final class UnifiedBidding {

    /** Stand-in demand: the CPM the test demand pays per request (null: no fill); set by tests or the example. */
    public static Double demandCpm = null;

    private UnifiedBidding() {
    }

    /**
     * This stub sends no request: the answer comes only from demandCpm and adSpaceId, so
     * NETWORK_ERROR never occurs, whereas Smaato's Unified Bidding asks its server for the bid.
     */
    public static void prebidBanner(String adSpaceId, UBBannerSize size, PrebidListener listener) {
        final Double cpm = demandCpm;
        final UBBid bid;
        final UBBidRequestError error;
        if (adSpaceId == null || adSpaceId.isEmpty()) {
            bid = null;
            error = new UBBidRequestError(UBError.INVALID_REQUEST);
        } else if (cpm == null || cpm <= 0) {
            bid = null;
            error = new UBBidRequestError(UBError.NO_AD_AVAILABLE);
        } else {
            bid = new UBBid(adSpaceId, cpm, String.format(Locale.US, "smaato_cpm:%.2f", cpm),
                    Collections.<String, Object>singletonMap("smaato_size", size.name()));
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPrebidResult(bid, error));
    }

    public interface PrebidListener {
        void onPrebidResult(UBBid bid, UBBidRequestError error);
    }

    public enum UBError { NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR }

    public static final class UBBidRequestError {
        public final UBError error;

        UBBidRequestError(UBError error) {
            this.error = error;
        }
    }
}
