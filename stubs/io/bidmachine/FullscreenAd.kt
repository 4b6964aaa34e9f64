// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine

import android.app.Activity
import android.content.Context
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError

/** Shared body of the stand-in interstitial and rewarded ads: load from the request, show plainly. */
abstract class FullscreenAd<Self : FullscreenAd<Self>>(private val context: Context) {

    var auctionResult: AuctionResult? = null
        private set
    private var view: FullscreenAdView? = null

    protected abstract fun loaded()
    protected abstract fun loadFailed(error: BMError)
    protected abstract fun shown()
    protected abstract fun showFailed(error: BMError)
    protected abstract fun clicked()
    protected abstract fun closed(finished: Boolean)

    fun canShow(): Boolean = auctionResult != null && view == null && context is Activity

    internal fun loadRequest(request: AdRequest<*>) {
        val error = request.runAuction()
        BidMachine.post {
            if (error != null) loadFailed(error) else {
                auctionResult = request.auctionResult
                loaded()
            }
        }
    }

    fun show() {
        if (!canShow()) {
            showFailed(BMError.NotLoaded)
            return
        }
        view = FullscreenAdView(context as Activity, "BidMachine ad @ ${auctionResult?.price}", ::clicked) { finished ->
            view = null
            auctionResult = null
            closed(finished)
        }
        shown()
    }

    /** Closes a shown ad as the user would (its close button). */
    fun close() {
        view?.close()
    }

    fun destroy() {
        auctionResult = null
    }
}
