package ads.smaato.prebid.config

/**
 * @param isEnabled - Show or not any ad impressions
 * @param adSpaceId - Publisher adSpaceId
 */
internal data class SmaatoPreBidConfigImpl(
    override val isEnabled: Boolean,
    override val adSpaceId: String
) : SmaatoPreBidConfig
