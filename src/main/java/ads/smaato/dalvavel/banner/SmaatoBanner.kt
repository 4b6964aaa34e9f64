/*
 * Wraps a loaded Smaato BannerView as a banner ad under the shared banner state machine.
 * Construction installs its own event listener in place of the loading one, and only clicks drive
 * a state change, to CLICKED.
 */
package ads.smaato.dalvavel.banner

import androidx.core.view.isVisible
import ads.banner.BaseBannerAd
import ads.banner.BannerState as State
import ads.banner.logging.BannerTrackingListener
import app.ads.impression.ImpressionData as ImpressionData2
import app.extensions.removeFromParent
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView

internal class SmaatoBanner(
    smaatoBannerView: BannerView,
    impressionData: ImpressionData2,
    logger: BannerTrackingListener
) : BaseBannerAd(impressionData, logger) {

    private var bannerView: BannerView? = smaatoBannerView.apply {
        setEventListener(object : BannerView.EventListener {

            override fun onAdLoaded(view: BannerView) = Unit

            override fun onAdFailedToLoad(view: BannerView, error: BannerError) = Unit

            override fun onAdImpression(view: BannerView) = Unit

            override fun onAdClicked(view: BannerView) {
                transitionTo(State.CLICKED)
            }

            override fun onAdTTLExpired(view: BannerView) = Unit
        })
    }

    /**
     * Clearing the listener first keeps clicks out during teardown, and nulling the field turns
     * repeat destroy calls and later shows into no-ops.
     */
    override fun destroy() {
        bannerView?.apply {
            setEventListener(null)
            isVisible = false
            removeFromParent()
            destroy()
        }
        bannerView = null

        super.destroy()
    }

    /**
     * Returns false when the banner is already destroyed or the SHOWING transition is refused, and
     * sets visibility only after that transition succeeds.
     */
    override fun show(): Boolean {
        return bannerView
            ?.takeIf { transitionTo(State.SHOWING) }
            ?.apply {
                isVisible = true
            } != null
    }
}
