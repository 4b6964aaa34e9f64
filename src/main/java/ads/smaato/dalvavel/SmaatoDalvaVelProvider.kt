package ads.smaato.dalvavel

import e.h.b.auction.DalvaVelConfig
import ads.smaato.SmaatoWrapper
import ads.smaato.dalvavel.config.SmaatoDalvaVelConfig
import app.sdk.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.ads.AdNetwork

internal abstract class SmaatoDalvaVelProvider(
    protected val smaatoWrapper: SmaatoWrapper
) : DalvaVelProvider {

    protected abstract val bannerConfig: SmaatoDalvaVelConfig

    override val isEnabled: Boolean
        get() = bannerConfig.isEnabled

    override val isInitialized: Boolean
        get() = smaatoWrapper.isInitialized

    override val config: DalvaVelConfig
        get() = bannerConfig

    /**
     * Reported as the dalvavel network, distinct from the SMAATO network used by SmaatoConfig.
     */
    override val adNetwork: AdNetwork = AdNetwork.SMAATO_DALVAVEL

    // Lowest configured floor that is not below the requested one, with its ad space id
    fun findPriceFloorEntry(priceFloor: Double): Pair<Double, String>? = bannerConfig.adSpaceIds
        .ceilingEntry(priceFloor)
        ?.let {
            // With floors 0.5, 1.0 and 2.0, a request of 0.8 yields 1.0 and its id, and a request
            // of 2.5 yields null.
            it.key to it.value
        }
}
