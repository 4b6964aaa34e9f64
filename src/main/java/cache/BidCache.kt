package cache

import ads.manager.AdType
import app.bidding.Bid
import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicReference
import app.core.ads.bid.log.BidManagerLog

/**
 * Contains logic for [Bid] caching and automatically removing expired bids.
 */
internal class BidCache(
    private val adType: AdType,
    private val timeoutMillis: Long = 600_000L,
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val onBidExpired: () -> Unit
) {

    /**
     * Current received bid.
     */
    private val currentBid = AtomicReference<Bid>()

    /**
     * Bid timeout runnable.
     */
    private val expireRunnable = Runnable {
        // This runs on the handler's looper, the main looper by default. It clears the bid before
        // notifying, so the callback sees an empty cache.
        BidManagerLog.logConfig("$adType bid expired: $currentBid")
        clearBid()
        onBidExpired()
    }

    /**
     * Cancel current expire task.
     */
    fun cancelExpiry() {
        // The same runnable instance is always posted, so this removes any pending expiry for this
        // cache.
        handler.removeCallbacks(expireRunnable)
    }

    /**
     * If last added bid is [oldBid], sets [newBid] as a new bid and resets expiration timer of this class.
     *
     * @return true if operation succeed, false otherwise.
     */
    fun replaceBid(oldBid: Bid?, newBid: Bid): Boolean =
        currentBid.compareAndSet(oldBid, newBid)
            .also { result ->
                if (result) {
                    // A successful swap always gives the new bid a full timeoutMillis, 600 000 ms
                    // (10 minutes) by default.
                    BidManagerLog.logConfig("$adType bid added to cache: $currentBid")
                    restartExpiry()
                } else {
                    BidManagerLog.logFine("$adType bid add to cache skipped, old bid not as expected")
                }
            }

    /**
     * @return last added bid.
     */
    fun getBid(): Bid? = currentBid.get()

    /**
     * Clears internal [currentBid] and cancels expiration timer of this class.
     * @return last added [currentBid] and clears it.
     */
    fun clearBid(): Bid? {
        // The expiry is cancelled before the reference is emptied, so a pending timeout cannot
        // fire for a bid that is already gone.
        cancelExpiry()
        // Returns null when the cache was already empty.
        return currentBid.getAndSet(null)
    }

    /**
     * Cancels expiration and restarts expiration timer for [currentBid] of this class.
     */
    private fun restartExpiry() {
        // Cancelling first keeps at most one expiry pending per cache.
        cancelExpiry()
        scheduleExpiry()
    }

    /**
     * Sets expiration timer for [currentBid] of this class.
     */
    private fun scheduleExpiry() {
        handler.postDelayed(expireRunnable, timeoutMillis)
    }
}
