package ads.smaato.prebid

import ads.manager.AdType
import adapter.BidAdapter
import app.bidding.Bid
import com.smaato.sdk.ub.UBBid
import com.smaato.sdk.ub.UnifiedBidding
import io.reactivex.SingleEmitter

/**
 * Base class for all Smaato bid loaders.
 *
 * @param provider [SmaatoPreBidProvider] instance that provides ad adSpaceId and test mode.
 * @param adType [AdType] item type.
 */
internal abstract class SmaatoBidLoader(
    override val provider: SmaatoPreBidProvider,
    adType: AdType
) : BidAdapter<UBBid>(adType) {

    /**
     * Smaato's provider info.
     */
    fun getInfo() = provider

    /**
     * Returns item ad group name (adSpaceId number).
     */
    override val adGroupName: String get() = getInfo().adSpaceId

    /**
     * Each callback completes the emitter once. A non-null bid succeeds, and otherwise the error
     * code becomes the exception message.
     */
    fun createListener(emitter: SingleEmitter<UBBid>): UnifiedBidding.PrebidListener =
        UnifiedBidding.PrebidListener { bid, error ->
            if (bid != null) {
                emitter.onSuccess(bid)
            } else {
                // error is dereferenced without a null check, so it must be set whenever bid is
                // null.
                emitter.onError(Exception(error.error.toString()))
            }
        }

    /**
     * Maps ad item specific result to [Bid] item.
     * @param result ad item specific data class.
     */
    override fun mapResult(result: UBBid): Bid {
        val implDataStr = result.mopubPrebidKeyword

        // The result is the keyword followed by ",key:value" for each metadata entry. For example,
        // "p" with {a=1, b=2} gives "p,a:1,b:2".
        val impressionData = StringBuilder().apply {
            append(implDataStr)
            //Add extra params from metadata
            result.metadata.iterator().forEach { entry ->
                append(",")
                val param = "${entry.key}:${entry.value}"
                append(param)
            }
        }.toString()

        // score is the bid price narrowed to Float.
        return Bid(
            network = adNetwork,
            adapterId = this.id,
            price = result.bidPrice.toFloat(),
            payload = impressionData
        )
    }
}
