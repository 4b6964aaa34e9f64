/*
 * A single on/off flag, returned per ad format by the BidMachine providers.
 */
package e.h.b.bidmachine.config

interface BidMachinePreBidConfig {
    val isEnabled: Boolean
}
