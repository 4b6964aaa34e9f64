package ads.admob.base

import com.lorrafen.ads.AdNetwork
import ads.admob.config.AdMobConfigSource
import app.admob.dalvavel.config.AdMobDalvaVelConfig
import app.sdk.ads.dalvavel.provider.DalvaVelProvider

internal abstract class AdMobProvider(
    val adMobWrapper: AdMobConfigSource
) : DalvaVelProvider {

    /**
     * Fixed to the post-bid network regardless of which subclass config is used.
     */
    override val adNetwork: AdNetwork = AdNetwork.ADMOB_DALVAVEL

    override val isEnabled: Boolean
        get() = config.isEnabled

    override val isInitialized: Boolean
        get() = adMobWrapper.isInitialized

    abstract override val config: AdMobDalvaVelConfig

    /** Returns the first ad unit whose price floor is not below [price], as (price floor, ad unit id). */
    fun findAdUnit(price: Double): Pair<Double, String>? {
        return config.adUnitIds
            .entries
            .firstOrNull { price <= it.key }
            ?.let { it.key to it.value }
    }
}
