package app.ads.facebook.prebid2

/**
 * Per-ad-type prebid settings; banner, interstitial and rewarded each supply one.
 */
interface FacebookPreBidConfig {

    /**
     * Placement ID for the ad.
     */
    val placement: String

    /**
     * Control switch for FacebookPreBid.
     */
    val isEnabled: Boolean
}
