package ads.smaato.prebid.config

/**
 * Pre-bid module Behavior and Settings configuration for Smaato
 */
internal interface SmaatoPreBidConfig {
    /**
     * This is used both as the bid request's ad space and as the ad group name.
     */
    val adSpaceId: String
    val isEnabled: Boolean
}
