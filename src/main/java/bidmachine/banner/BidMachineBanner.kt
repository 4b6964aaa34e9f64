/*
 * Wraps a loaded BidMachine BannerView as a banner ad and routes its click and show events into
 * the base class's transitionTo calls. destroy detaches, hides, removes and destroys the view,
 * then clears the reference so any later show returns false.
 */
package bidmachine.banner

import android.view.View
import app.ads.impression.ImpressionData
import ads.banner.BaseBannerAd
import ads.banner.logging.BannerTrackingListener
import app.extensions.removeFromParent
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener

/**
 * Implements [Banner] interface for BidMachine Banner and all related events.
 */
internal class BidMachineBanner(
    bmBannerView: BannerView,
    impressionData: ImpressionData,
    logger: BannerTrackingListener
) : BaseBannerAd(
    impressionData = impressionData,
    logger = logger,
) {

    /**
     * Set to null by destroy, and show reads it, so a destroyed banner cannot be shown again.
     */
    var bannerView: BannerView? = bmBannerView

    init {
        bmBannerView.setListener(object : SimpleBannerListener() {
            override fun onAdClicked(ad: BannerView) {
                transitionTo(2)
            }
        })
    }

    override fun show(): Boolean {
        val view = bannerView
        // The view becomes visible only when it still exists and transitionTo(1) returns true;
        // otherwise nothing changes and show reports false.
        return if (view != null && transitionTo(1)) {
            view.visibility = View.VISIBLE
            true
        } else {
            false
        }
    }

    override fun destroy() {
        bannerView?.let { view ->
            view.setListener(null)
            view.visibility = View.GONE
            view.removeFromParent()
            view.destroy()
        }

        bannerView = null
        super.destroy()
    }

}
