/*
 * Base class for bid adapters. requestBid checks two provider conditions before doing any work. A
 * disabled or uninitialized provider gets an immediate Fail and nothing is loaded. Otherwise the
 * price offset is added and the subclass's loadInternal is called. Any error signalled by that
 * Single is turned into a Fail value.
 */
package dalvavel

import com.lorrafen.ads.AdNetwork
import ads.manager.AdType
import app.util.Clock
import io.reactivex.Single
import app.ads.dalvavel.easy.DalvaVelLog
import app.sdk.ads.dalvavel.provider.DalvaVelProvider

internal abstract class AbstractDalvaVelAdapter<ParamsT, AdT, ProviderT : DalvaVelProvider>(
    val adType: AdType,
    val provider: ProviderT,
    val calendar: Clock
) : DalvaVelAdapter<ParamsT, AdT> {

    val adNetwork: AdNetwork = provider.adNetwork

    /**
     * Read from the provider's auction config on every access, so config changes take effect
     * without rebuilding the adapter.
     */
    override val priority: Int
        get() = with(provider) {
            config.auctionConfig.priority
        }

    final override val isEnabled: Boolean
        get() = provider.isEnabled

    /**
     * Defaults to the auction step; subclasses may override it to shift bids differently.
     */
    open val priceOffset: Double
        get() = provider.config.auctionConfig.step

    final override fun requestBid(price: Double, params: ParamsT): Single<DalvaVelRequestResult<AdT>> {
        // Taken before the checks and passed to loadInternal, so it records when the bid was asked
        // for, not when loading began.
        val requestedTimestamp = calendar.now()

        return when {
            // Checked before initialization, so a provider that is both disabled and uninitialized
            // reports "Provider disabled.".
            !this.isEnabled -> {
                DalvaVelLog.d("$adNetwork. $adType adapter disabled")
                Single.just(DalvaVelRequestResult.Fail(
                    adNetwork = adNetwork,
                    error = "Provider disabled."
                ))
            }
            !provider.isInitialized -> {
                DalvaVelLog.d("$adNetwork. Not initialized.")
                Single.just(DalvaVelRequestResult.Fail(
                    adNetwork = adNetwork,
                    error = "Provider not initialized."
                ))
            }
            else -> {
                // For example, price 1.0 with a step of 0.1 requests 1.1.
                val finalPrice = applyPriceOffset(price)
                DalvaVelLog.i("$adNetwork. Request bid for $adType, with price = $finalPrice")

                loadInternal(finalPrice, params, requestedTimestamp)
                    .onErrorReturn {
                        DalvaVelLog.d("$adNetwork. Error on bid for $adType request: $it")
                        DalvaVelRequestResult.Fail(
                            adNetwork = adNetwork,
                            error = "Internal error."
                        )
                    }
                    .doOnSuccess { result ->
                        DalvaVelLog.d("$adNetwork. Result for $adType: $result")
                    }
            }
        }
    }

    abstract fun loadInternal(
        price: Double,
        params: ParamsT,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<AdT>>

    /**
     * Adds via BigDecimal built from each double's string form to avoid binary rounding, so 0.1 +
     * 0.2 yields 0.3 rather than 0.30000000000000004.
     */
    fun applyPriceOffset(price: Double): Double =
        price.toBigDecimal().add(priceOffset.toBigDecimal()).toDouble()
}
