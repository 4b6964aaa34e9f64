/*
 * Runs a bid auction across the enabled adapters and publishes one result through the
 * SingleSubject that start() returns. start() merges the bid requests, tags each result with its
 * adapter's priority, and keeps the best successful bid as winner while destroying the ads of
 * losing bids. The auction ends when all requests finish, when the timeout or an error fires, when
 * the unique top-priority adapter bids, or when cancel() is called. On each of these paths
 * cancel() builds the result from the winner and the recorded error.
 */
package ad.auction

import ads.manager.AdType
import app.ads.impression.ImpressionId
import dalvavel.DalvaVelAdapter
import dalvavel.DalvaVelRequestResult
import ad.auction.AuctionResult2.Failure
import ad.auction.AuctionResult2.Success
import app.ads.dalvavel.easy.DalvaVelLog
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The [Auction] implementation for Dalvavel auction
 */
internal class DalvaVelAuction<ParamsT, AdT : Any>(
    private val adType: AdType,
    private val impressionId: ImpressionId,
    private val dalvaVelAdapters: Set<DalvaVelAdapter<ParamsT, AdT>>,
    private val timeoutMillis: Long,
    private val floorPrice: Double,
    private val params: ParamsT,
    private val timeoutScheduler: Scheduler = AndroidSchedulers.mainThread()
) : Auction<AdT> {

    /**
     * Holds the single outcome; start() returns this subject, so a caller that subscribes later
     * still receives the same result.
     */
    private val resultSubject: SingleSubject<AuctionResult2<AdT>> = SingleSubject.create()
    /**
     * Once set, any later successful bid has its ad destroyed instead of being compared with the
     * winner.
     */
    private val interrupted = AtomicBoolean(false)

    private var winner: DalvaVelRequestResult.Success<AdT>? = null
    private var error: Throwable? = null

    /**
     * Subscription to the whole bid merge, not only to the timeout; disposing it stops further bid
     * results and the timeout from reaching this auction.
     */
    private var timeoutSubscription: Disposable? = null

    /**
     * Highest priority among enabled adapters, or null when more than one adapter has it:
     * priorities [3, 5, 5] give null, while [3, 5] give 5. When the value is null, no single bid
     * can end the auction early.
     */
    private val maxPriority: Int? = dalvaVelAdapters
        .filter { it.isEnabled }
        .map { it.priority }.let {
            it.maxOrNull()?.takeIf { max ->
                //Max priority is valid if it's unique
                it.count { priority ->
                    priority == max
                } == 1
            }
        }

    override val hasWinner: Boolean get() = winner != null

    override fun start(): Single<AuctionResult2<AdT>> {
        // A repeated call sends no new bid requests and returns the same subject.
        if (resultSubject.hasValue() || resultSubject.hasThrowable()) {
            DalvaVelLog.logConfig("$adType auction($impressionId) already started or conducted")
            resultSubject.onSuccess(Failure("CONDUCTED"))
        } else if (dalvaVelAdapters.none { it.isEnabled }) {
            DalvaVelLog.logConfig("$adType auction($impressionId) adapters disabled")
            resultSubject.onSuccess(Failure("DISABLED"))
        } else {
            DalvaVelLog.logConfig("Start $adType auction($impressionId), maxPriority=$maxPriority")

            // Each request is paired with its adapter's priority so the bids can be compared
            // below; only Success results take part, and any other result is ignored.
            timeoutSubscription = Single
                .merge<Pair<Int, DalvaVelRequestResult<AdT>>> (
                    dalvaVelAdapters
                    .filter { it.isEnabled }
                    .map { dalvaVelAdapter ->
                        dalvaVelAdapter
                            .requestBid(floorPrice, params)
                            .map { dalvaVelResult -> dalvaVelAdapter.priority to dalvaVelResult }
                    })
                .doOnNext { (priority: Int, bidResult: DalvaVelRequestResult<AdT>) ->
                    (bidResult as? DalvaVelRequestResult.Success<AdT>)?.run {
                        when {
                            //If the auction is already interrupted or completed
                            interrupted.get() -> {
                                destroyAd()
                            }
                            //If the current winner has a higher priority, or the same priority and at least the same price
                            winner?.let { priority <= it.priority && (priority != it.priority || !(price > it.price)) } == true -> {
                                destroyAd()
                            }
                            //New winner found
                            else -> {
                                // The displaced winner's ad is destroyed before it is replaced, so
                                // only the current winner's ad is kept.
                                winner?.destroyAd()
                                winner = this
                                DalvaVelLog.logFine("$adType new winner candidate received: $ad, priority=$priority")

                                if (priority == maxPriority) {
                                    //Interrupts auction if a bid has been received with max priority
                                    interrupted.set(true)
                                    DalvaVelLog.logConfig("$adType auction($impressionId) is interrupted: max priority bid received")
                                    // cancel() disposes this same chain, so doOnComplete does not
                                    // push a second result.
                                    resultSubject.onSuccess(cancel())
                                }
                            }
                        }
                    }
                }
                .ignoreElements()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS, timeoutScheduler)
                .doOnError {
                    // Recorded so that buildResult can tell TIMEOUT from ERROR. The timeout covers
                    // all requests together and is counted on timeoutScheduler.
                    error = it
                    if (it is TimeoutException) {
                        DalvaVelLog.logConfig("DalvaVel timeout on $adType auction($impressionId)")
                    } else {
                        DalvaVelLog.logSevere("Error on $adType auction($impressionId)")
                    }
                }
                .onErrorComplete()
                .doOnComplete {
                    // A timeout or error also reaches this point through onErrorComplete, so a
                    // winner found before it still produces Success.
                    val result = cancel()
                    DalvaVelLog.logConfig("$adType auction($impressionId) complete: $result")
                    resultSubject.onSuccess(result)
                }
                .subscribe()
        }

        return resultSubject
    }

    override fun cancel(): AuctionResult2<AdT> {
        // Set first, so that any bid processed after this point has its ad destroyed instead of
        // becoming the winner.
        interrupted.set(true)

        timeoutSubscription?.dispose()
        timeoutSubscription = null

        return buildResult()
    }

    private fun buildResult(): AuctionResult2<AdT> {
        // A winner takes precedence over any recorded error, and NO_FILL means all requests
        // finished without a successful bid.
        return when {
            winner != null -> Success(winner!!.ad)
            error is TimeoutException -> Failure("TIMEOUT")
            error != null -> Failure("ERROR")
            else -> Failure("NO_FILL")
        }

    }
}
