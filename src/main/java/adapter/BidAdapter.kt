/*
 * Template for bid adapters: requestBid checks the provider's enabled and initialized flags, then
 * runs the subclass's loadBidInternal on the IO scheduler and converts its value through
 * mapResult. Errors from loading or mapping become Fail values through onErrorReturn, not stream
 * errors.
 */
package adapter

import ads.manager.AdType
import app.bidding.Bid
import com.lorrafen.ads.AdNetwork
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import app.core.ads.bid.log.BidManagerLog

internal abstract class BidAdapter<T : Any>(
    val adType: AdType
) : BidAdapterContract {

    abstract val provider: AdapterInfo

    override val adGroupName: String
        get() = provider.adGroupName

    override val adUnitName: String
        get() = provider.adUnitName

    open val adNetwork: AdNetwork
        get() = provider.adNetwork

    /**
     * Lazy so that the subclass's provider is set before adNetwork is read, which cannot happen
     * while this base constructor runs.
     */
    override val id: String by lazy { adNetwork.toString() + "_" + adType }

    override val isEnabled: Boolean
        get() = provider.isEnabled

    final override fun requestBid(): Single<BidRequestResult> {
        // Disabled or uninitialized adapters get an immediate Fail, and loadBidInternal is not
        // called for them.
        if (!isEnabled) {
            BidManagerLog.logConfig("$id. adapter disabled")
            return Single.just(BidRequestResult.Fail(id, "disabled"))
        }

        if (!provider.isInitialized) {
            BidManagerLog.logConfig("$id. Not initialized")
            return Single.just(BidRequestResult.Fail(id, "not_initialized"))
        }

        BidManagerLog.logFine("$id Request bid for $adType")
        return loadBidInternal()
            .subscribeOn(Schedulers.io())
            .map(::mapToSuccess)
            .onErrorReturn(::mapToFailure)
    }

    @Throws(InvalidBidException::class)
    private fun mapToSuccess(result: T): BidRequestResult {
        val bid = mapResult(result)
        // A non-positive price counts as no bid; the thrown exception reaches onErrorReturn and
        // becomes a Fail with missing_bid_price.
        if (bid.price <= 0.0f) {
            throw InvalidBidException()
        }
        BidManagerLog.logConfig("New $id bid ${bid.payload}")
        return BidRequestResult.Success(id, bid)
    }

    private fun mapToFailure(error: Throwable): BidRequestResult {
        BidManagerLog.logConfig("$id. Error on bid for $adType request: ${error.localizedMessage}")
        return BidRequestResult.Fail(id, error.message ?: "unknown")
    }

    protected abstract fun loadBidInternal(): Single<T>

    @Throws(UnsupportedEncodingException::class)
    protected abstract fun mapResult(result: T): Bid
}
