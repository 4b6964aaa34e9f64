/*
 * Runs bid auctions across enabled adapters and keeps the single highest bid in a cache.
 * requestBid takes the cached bid through clearBid, reports it as won, and then starts a new
 * auction on a computation thread. Each adapter has at most one request in flight, tracked by its
 * id in activeRequests. Every finished attempt is sent to analytics with its duration and, where
 * known, its price and issue. Destroying the manager disposes the in-flight requests and clears
 * the cache.
 */
package app.bidding

import ads.manager.AdType
import app.ads.impression.ImpressionId
import adapter.BidAdapterContract
import adapter.BidRequestResult
import bid.attempt.BidAttemptDataImpl
import cache.BidCache
import di.BidControllerDependencies
import app.core.ads.bid.log.BidManagerLog
import prebid.PreBidConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

internal class AuctionBidManager(
    di: BidControllerDependencies,
    initialConfig: PreBidConfig,
    private val adType: AdType
): BidManager(initialConfig) {

    private val clock = di.calendar
    private val attemptAnalytics = di.logger
    private val adapterSource = di.adapterFactory

    /**
     * The cache calls loadBidInternal through onBidExpired, so an auction can start without any
     * requestBid call.
     */
    private val bidCache = BidCache(
        adType = adType,
        onBidExpired = this::loadBidInternal
    )

    /**
     * Keyed by adapter id. An entry means that adapter has a request in flight, and
     * loadBidInternal skips it until the request completes.
     */
    private val activeRequests = ConcurrentHashMap<String, Disposable>()

    private fun getCachedBidResult(): PreBidResult {
        // A null result becomes a failure with the message "Empty.". A bid found here is reported
        // as won before it is returned.
        val bid = bidCache.clearBid()
        BidManagerLog.i("Bid requested for $adType: $bid")
        return if (bid != null) {
            bid.reportWin()
            PreBidResult.PreBidSuccess(bid)
        } else {
            PreBidResult.PreBidFailure("Empty.")
        }
    }

    // runs the next auction on another thread so the caller is not blocked
    private fun scheduleAuction(result: PreBidResult) {
        Completable.fromAction { loadBidInternal() }
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    /**
     * The cache is read when the Single is subscribed, not when requestBid is called. A new
     * auction follows every result, success or failure.
     */
    override fun requestBid(impressionId: ImpressionId): Single<PreBidResult> {
        return Single.fromCallable(this::getCachedBidResult)
            .doOnSuccess(this::scheduleAuction)
    }

    override fun release() {
        // Uses the same lock as doOnSubscribe in loadBidInternal. destroy sets the flag before
        // release runs, so a request that subscribes afterwards is disposed rather than stored.
        synchronized(this) {
            activeRequests.onEach { it.value.dispose() }.clear()
        }

        bidCache.clearBid()
    }

    private fun loadBidInternal() {
        if (isDestroyed()) {
            BidManagerLog.i("Auction for $adType is skipped: destroyed")
            return
        }

        if (!getConfig().isEnabled) {
            BidManagerLog.i("Auction for $adType is skipped: disabled")
            return
        }

        // Adapters already in activeRequests are left out, so an auction started while others are
        // running queries only idle adapters.
        val filteredAdapters = adapterSource
            .adapters
            .filter { it.isEnabled }
            .filter { !activeRequests.containsKey(it.id) }

        if (filteredAdapters.isEmpty()) {
            BidManagerLog.i("Auction for $adType is skipped: no adapters to load")
            return
        }

        BidManagerLog.logFine(
            "Load bid for $adType with ${filteredAdapters.joinToString { it.id }}"
        )

        // Each attempt is timed from its own start. Errors are turned into completion, so success,
        // Fail and error all end in onAdapterBidFinished.
        filteredAdapters.forEach { adapter ->
                val attemptBuilder = BidAttemptDataImpl.BidAttemptDataBuilder()
                    .setAdGroupName(adapter.adGroupName)
                    .setAdUnitName(adapter.adUnitName)
                    .setStartTimestamp(clock.now())

                adapter
                    .requestBid()
                    .doOnSubscribe { disposable ->
                        // Stored before any answer, so an answer that comes at once (not_initialized)
                        // still frees the adapter. Destroyed is checked again under the lock. If
                        // release ran in the meantime, the new request is cancelled instead of stored.
                        synchronized(this) {
                            if (!isDestroyed()) {
                                activeRequests[adapter.id] = disposable
                            } else {
                                disposable.dispose()
                            }
                        }
                    }
                    .doOnSuccess { onAdapterBidResult(attemptBuilder, it) }
                    .ignoreElement()
                    .onErrorComplete()
                    .doOnComplete { onAdapterBidFinished(attemptBuilder, adapter) }
                    .subscribe()
            }
    }

    private fun onAdapterBidResult(
        attemptBuilder: BidAttemptDataImpl.BidAttemptDataBuilder,
        result: BidRequestResult
    ) {
        attemptBuilder.setAttemptDurationMillis(clock.now())

        if (result is BidRequestResult.Success) {
            val bid = result.bid
            attemptBuilder.setCpm(bid.price)
            // Bids below the network's minimum are reported lost and never cached. For example,
            // with a minimum of 0.5, a bid of 0.4 stops here with the issue min_price_limit.
            if (bid.price < getConfig().getMinPrice(bid.network)) {
                attemptBuilder.setIssue("min_price_limit")
                bid.reportLoss()
                return
            }

            cacheBidIfHigher(bid)
            return
        }

        // A Fail records only its issue. Any other result type adds nothing beyond the duration.
        if (result is BidRequestResult.Fail) {
            attemptBuilder.setIssue(result.issue)
            return
        }
    }

    private fun onAdapterBidFinished(
        attemptBuilder: BidAttemptDataImpl.BidAttemptDataBuilder,
        adapter: BidAdapterContract
    ) {
        // Runs after success, Fail or error alike. Removing the id afterwards lets the next
        // auction query this adapter again.
        attemptAnalytics.onBidAttempt(
            adType,
            attemptBuilder.setAttemptDurationMillis(clock.now()).build()
        )
        activeRequests.remove(adapter.id)
    }

    // keeps only the highest bid in the cache; the losing bid is reported as lost
    private fun cacheBidIfHigher(bid: Bid) {
        // If replaceBid returns false, the cache is read again and the comparison repeats.
        // Example: with 1.2 cached and a new bid of 1.5, the new bid replaces it and 1.2 is
        // reported lost. A new bid of 1.2 against a cached 1.2 is itself reported lost, because
        // ties keep the cached bid.
        var done = false
        while (!done) {
            val cached = bidCache.getBid()
            if (cached != null && cached.price >= bid.price) {
                done = true
                bid.reportLoss()
                continue
            }
            done = bidCache.replaceBid(cached, bid)
            if (done && cached != null) {
                cached.reportLoss()
            }
        }
    }
}
