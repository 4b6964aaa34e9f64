// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine.banner

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError

/** A plain banner: loads from its request, shows its price as text, a tap is a click. */
class BannerView(context: Context) : FrameLayout(context) {

    private var listener: BannerListener? = null
    var auctionResult: AuctionResult? = null
        private set

    init {
        setOnClickListener { listener?.onAdClicked(this) }
    }

    fun setListener(listener: BannerListener?) {
        this.listener = listener
    }

    fun load(request: BannerRequest) {
        // The auction is settled locally by the request and its result posted; the BidMachine SDK
        // asks its ad exchange over the network.
        val error = request.runAuction()
        io.bidmachine.BidMachine.post { onAuction(request, error) }
    }

    private fun onAuction(request: BannerRequest, error: BMError?) {
        if (error != null) {
            listener?.onAdLoadFailed(this, error)
            return
        }
        auctionResult = request.auctionResult
        removeAllViews()
        setBackgroundColor(Color.LTGRAY)
        // A grey label of size and price stands in for the won creative, which the BidMachine SDK
        // renders itself.
        addView(TextView(context).apply {
            text = "BidMachine ${request.size.width}x${request.size.height} @ ${auctionResult?.price}"
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
        })
        listener?.onAdLoaded(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (auctionResult != null) {
            listener?.onAdShown(this)
            listener?.onAdImpression(this)
        }
    }

    fun destroy() {
        listener = null
        auctionResult = null
        removeAllViews()
    }
}

interface BannerListener {
    fun onAdLoaded(ad: BannerView)
    fun onAdLoadFailed(ad: BannerView, error: BMError)
    fun onAdShown(ad: BannerView)
    fun onAdImpression(ad: BannerView)
    fun onAdClicked(ad: BannerView)
    fun onAdExpired(ad: BannerView)
}

open class SimpleBannerListener : BannerListener {
    override fun onAdLoaded(ad: BannerView) = Unit
    override fun onAdLoadFailed(ad: BannerView, error: BMError) = Unit
    override fun onAdShown(ad: BannerView) = Unit
    override fun onAdImpression(ad: BannerView) = Unit
    override fun onAdClicked(ad: BannerView) = Unit
    override fun onAdExpired(ad: BannerView) = Unit
}
