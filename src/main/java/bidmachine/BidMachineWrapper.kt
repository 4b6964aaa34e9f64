/*
 * Presents BidMachine as an AdSdk driven by BidMachineConfig, adding the seller id passed to the
 * SDK initializer.
 */
package bidmachine

import e.h.b.sdk.AdSdk
import bidmachine.config.BidMachineConfig

internal interface BidMachineWrapper : AdSdk<BidMachineConfig> {

    val sellerId: String
}
