/*
 * Wraps a pooled MoPub banner view as a showable ad: clicks and showing go through the base
 * class's state transitions, and destroy hands the view back to the pool by clearing its in-use
 * flag and hiding it.
 */
package ads.provider.mopub.banner

import android.view.View
import ads.banner.BaseBannerAd
import ads.banner.logging.BannerTrackingListener
import app.ads.impression.ImpressionData
import com.lorrafen.ads.networks.mopub.mediator.banner.MoPubBannerView
import com.mopub.mobileads.MoPubView

internal class MoPubBanner(
    moPubBannerView: MoPubBannerView,
    impressionData: ImpressionData,
    logger: BannerTrackingListener
) : BaseBannerAd(impressionData, logger) {

    /**
     * Set to null by destroy, after which show returns false.
     */
    private var view: MoPubBannerView? = moPubBannerView

    init {
        moPubBannerView.setBannerAdListener(object : MoPubBannerListener() {
            override fun onBannerClicked(banner: MoPubView) {
                // event 2: click
                transitionTo(2)
            }
        })
    }

    override fun destroy() {
        view?.apply {
            setBannerAdListener(null)
            visibility = View.GONE
            // Lets the provider claim this view for the next load.
            isInUse.set(false)
        }

        view = null
        super.destroy()
    }

    override fun show(): Boolean {
        val view = view
        // event 1: shown
        if (view == null || !transitionTo(1)) {
            return false
        }

        view.visibility = View.VISIBLE
        return true
    }
}
