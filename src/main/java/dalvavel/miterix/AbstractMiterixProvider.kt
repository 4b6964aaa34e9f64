/*
 * Base for Miterix post-bid providers. Subclasses supply spotConfig, which also serves as config
 * and decides isEnabled. Readiness comes from the wrapper's initialization state.
 */
package dalvavel.miterix

import com.lorrafen.ads.AdNetwork
import app.ads.miterix.MiterixWrapper as InneractiveWrapper
import miterix.config.MiterixDalvaVelConfig
import app.sdk.ads.dalvavel.provider.DalvaVelProvider as PostBidProvider

internal abstract class AbstractMiterixProvider(
    val wrapper: InneractiveWrapper
) : PostBidProvider {

    override val adNetwork = AdNetwork.MITERIX_DALVAVEL
    override val isInitialized: Boolean
        get() = wrapper.isInitialized

    override val isEnabled: Boolean
        get() = spotConfig.isEnabled

    abstract val spotConfig: MiterixDalvaVelConfig

    override val config: MiterixDalvaVelConfig
        get() = spotConfig

    // Picks the spot with the lowest price at or above the given price
    fun findSpotForPrice(
        price: Double
    ): Pair<Double, String>? {
        // ceilingEntry returns null when every key is below price. For example, spots at 1.0 and
        // 2.5 with price 2.0 yield (2.5, that spot's id).
        val entry = spotConfig.spots.ceilingEntry(price) ?: return null
        return entry.toPair()
    }
}
