package app.ads.amazon

import e.h.b.sdk.AdSdk
import app.ads.amazon.config.AmazonConfig

/**
 * Gives bidders the extra request params and the cpm price for each slot.
 */
interface AmazonSlotPrices : AdSdk<AmazonConfig> {
    /**
     * Additional bid request params.
     */
    fun getSlotParams(): Map<String, String>

    /**
     * Get slot placement price.
     */
    fun getSlotPrice(slot: String): Float?
}
