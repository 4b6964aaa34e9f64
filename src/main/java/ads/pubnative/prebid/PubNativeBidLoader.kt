/*
 * Fetches one PubNative header-bidding ad and turns its ecpm into a Bid with a price group.
 * Subclasses supply the provider and a RequestManager. loadBidInternal wraps the request in a
 * Single, and mapResult converts the returned Ad.
 */
package ads.pubnative.prebid

import adapter.BidAdapter
import adapter.PriceFloorCalculator
import ads.manager.AdType
import app.bidding.Bid
import io.reactivex.Single
import app.core.ads.bid.log.BidManagerLog
import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.models.Ad
import net.pubnative.lite.sdk.models.IntegrationType
import java.math.BigDecimal

/**
 * Loads PreBid for Pubnative
 */
internal abstract class PubNativeBidLoader(
    provider: PubNativeProvider,
    adType: AdType
) : BidAdapter<Ad>(adType) {

    protected abstract val pubNativeProvider: PubNativeProvider

    protected abstract fun createRequestManager(): RequestManager

    override val adGroupName: String
        get() = pubNativeProvider.zoneId

    /**
     * Nothing is requested until the Single is subscribed. Each subscription creates a new
     * RequestManager, and its listener passes failure to onError and the ad to onSuccess.
     */
    final override fun loadBidInternal(): Single<Ad> {
        return Single.create { emitter ->
            createRequestManager().apply {
                setZoneId(pubNativeProvider.zoneId)
                setIntegrationType(IntegrationType.HEADER_BIDDING)
                setRequestListener(object : RequestManager.RequestListener {
                    override fun onRequestFail(throwable: Throwable) {
                        emitter.onError(throwable)
                    }

                    override fun onRequestSuccess(ad: Ad) {
                        emitter.onSuccess(ad)
                    }
                })
            }.requestAd()
        }
    }

    /**
     * The ecpm is truncated to an integer and divided by 1000. An ecpm of 1500 gives price 1.5 and
     * group pn_pf:1.5 before the price floor is applied.
     */
    final override fun mapResult(result: Ad): Bid {
        val price: Float =
            if (result.ecpm != null) {
                val ecpmNumber: Number = result.ecpm
                BigDecimal.valueOf(ecpmNumber.toInt().toLong())
                    .divide(EcpmDivisor.divisor)
                    .toFloat()
            } else {
                // With no ecpm, the bid price is zero.
                0f
            }
        val priceGroup = "${pubNativeProvider.pricePrefix}:${price}"
        val adjustedGroup = PriceFloorCalculator.applyPriceFloor(priceGroup, adType, pubNativeProvider.pricePrefix, adNetwork)
        BidManagerLog.logFine("$adNetwork-$adType. Bid conversion: $priceGroup->${adjustedGroup}")

        return Bid(adNetwork, id, price, adjustedGroup)
    }
}
