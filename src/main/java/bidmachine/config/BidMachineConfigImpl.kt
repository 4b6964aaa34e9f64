/*
 * Holds one immutable BidMachine configuration. As a data class, its equals compares all nine
 * fields, which lets BidMachineNetwork skip re-initialization when an equal config is assigned.
 */
package bidmachine.config

import bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import e.h.b.bidmachine.config.BidMachinePreBidConfig

internal data class BidMachineConfigImpl(
        override val isEnabled: Boolean,
        override val criteoConfig: CriteoConfig2,
        override val adColonyConfig: AdColonyBmConfig,
        override val preBidBannerConfig: BidMachinePreBidConfig,
        override val preBidInterstitialConfig: BidMachinePreBidConfig,
        override val preBidRewardedConfig: BidMachinePreBidConfig,
        override val dalvaVelBannerConfig: BidMachineDalvaVelConfig,
        override val dalvaVelInterstitialConfig: BidMachineDalvaVelConfig,
        override val dalvaVelRewardedConfig: BidMachineDalvaVelConfig,
) : BidMachineConfig
