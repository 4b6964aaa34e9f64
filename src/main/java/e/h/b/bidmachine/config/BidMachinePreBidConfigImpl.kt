/*
 * Module-internal data class carrying the enabled flag, compared by value.
 */
package e.h.b.bidmachine.config

internal data class BidMachinePreBidConfigImpl(
    override val isEnabled: Boolean,
) : BidMachinePreBidConfig
