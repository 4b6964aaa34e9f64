/*
 * Holds the enabled flag and the auction strategy as an immutable value with data-class equality.
 */
package bidmachine.dalvavel.config

import e.h.b.auction.AdFormatStrategy

data class BidMachineDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionConfig: AdFormatStrategy
) : BidMachineDalvaVelConfig
