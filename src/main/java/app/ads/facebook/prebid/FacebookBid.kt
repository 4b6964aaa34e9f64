/*
 * Wraps a bidding-kit response so the auction can tell Facebook whether the bid won or lost. Each
 * report runs the kit's notifier on an IO thread, logs any error through ErrorLoggingConsumer and
 * then completes, so a failed notification never reaches the caller.
 */
package app.ads.facebook.prebid

import app.bidding.Bid
import app.core.ads.bid.log.BidManagerLog
import ads.manager.utils.ErrorLoggingConsumer
import biddingkit.model.BidWithNotification
import com.lorrafen.ads.AdNetwork
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class FacebookBid constructor(
    network: AdNetwork,
    adapterId: String,
    price: Float,
    payload: String,
    private val networkBid: BidWithNotification,
) : Bid(network, adapterId, price, payload) {

    override fun reportLoss() {
        // Win and loss share one flag, so only the first report is sent
        if (isReported) {
            BidManagerLog.logWarning("Already reported to Facebook. Ignore")
            return
        }

        // The flag is set before the async notification, so a failed notifyLoss is not sent again.
        isReported = true

        BidManagerLog.logConfig("Report Facebook loss")
        // fromAction defers the notifier call until subscription, so it runs on the IO scheduler,
        // not the calling thread.
        Completable.fromAction {
            networkBid.notifyLoss()
        }
            .subscribeOn(Schedulers.io())
            .doOnError(ErrorLoggingConsumer("Report Facebook loss failed", BidManagerLog))
            .onErrorComplete()
            .subscribe()
    }

    override fun reportWin() {
        if (isReported) {
            BidManagerLog.logWarning("Already reported to Facebook. Ignore")
            return
        }

        isReported = true

        BidManagerLog.logConfig("Report Facebook win")
        Completable.fromAction {
            networkBid.notifyWin()
        }
            .subscribeOn(Schedulers.io())
            .doOnError(ErrorLoggingConsumer("Report Facebook win failed", BidManagerLog))
            .onErrorComplete()
            .subscribe()
    }

}
