/*
 * Immutable holder pairing the dalvavel and prebid banner configs, with the auction rules coming
 * from SmaatoConfig's defaults.
 */
package ads.smaato.config

import ads.smaato.dalvavel.config.SmaatoDalvaVelConfig
import ads.smaato.prebid.config.SmaatoPreBidConfig

internal data class SmaatoConfigImpl(
    override val dalvaVelBannerConfig: SmaatoDalvaVelConfig,
    override val preBidBannerConfig: SmaatoPreBidConfig,
) : SmaatoConfig
