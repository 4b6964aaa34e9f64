/*
 * Banner ad that owns one ad spot and the FrameLayout it renders into. show advances the state
 * with transitionTo(1), makes the view visible, attaches a click/impression listener and binds the
 * spot's view controller to the view; a later click calls transitionTo(2). destroy releases the
 * spot and takes the view away.
 */
package dalvavel.miterix.banner

import android.view.View
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerAdapter
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import ads.banner.BaseBannerAd
import ads.banner.logging.BannerTrackingListener
import app.ads.impression.ImpressionData as ImpressionData2
import app.extensions.removeFromParent as setVisible
import app.ads.dalvavel.easy.DalvaVelLog as PostBidLog

internal class MiterixBanner(
    val view: FrameLayout,
    private val adSpot: InneractiveAdSpot,
    impressionData: ImpressionData2,
    logger: BannerTrackingListener
) : BaseBannerAd(impressionData, logger) {

    override fun destroy() {
        super.destroy()
        // The spot is destroyed here because the requester hands ownership of it to this banner on
        // success.
        adSpot.destroy()
        // setVisible is the imported removeFromParent extension, so this detaches the view from
        // its container.
        view.setVisible()
    }

    /**
     * When transitionTo(1) returns false, show returns false and nothing is bound or made visible.
     */
    override fun show(): Boolean = if (transitionTo(1)) {
        view.visibility = View.VISIBLE

        // The cast throws if the selected controller is another type; the requester adds a
        // controller of this type before requesting.
        val unitController =
            adSpot.selectedUnitController as InneractiveAdViewUnitController

        unitController.eventsListener = object : InneractiveAdViewEventsListenerAdapter() {
            override fun onAdClicked(adSpot: InneractiveAdSpot) {
                PostBidLog.i("[MiterixBanner] onAdClicked")
                transitionTo(2)
            }

            override fun onAdImpression(adSpot: InneractiveAdSpot) {
                PostBidLog.i("[MiterixBanner] onAdImpression")
            }
        }
        unitController.bindView(view)
        true
    } else {
        false
    }
}
