// Stand-in for the Smaato SDK's Unified Bidding (the README names it): only the members the project calls.
package com.smaato.sdk.ub;

import java.util.Map;

/** A Unified Bidding bid: its price, the keyword for the mediator and extra metadata. */
public final class UBBid {
    public final String adSpaceId;
    public final double bidPrice;
    public final String mopubPrebidKeyword;
    public final Map<String, Object> metadata;

    UBBid(String adSpaceId, double bidPrice, String mopubPrebidKeyword, Map<String, Object> metadata) {
        this.adSpaceId = adSpaceId;
        this.bidPrice = bidPrice;
        this.mopubPrebidKeyword = mopubPrebidKeyword;
        this.metadata = metadata;
    }
}
