/*
 * Holds the prebid enabled flag and the slot UUID as fixed values.
 */
package amazon.prebid.config

data class AmazonPreBidConfigImpl(
    override val isEnabled: Boolean,
    override val slotUuid: String
) : PrebidConfig
