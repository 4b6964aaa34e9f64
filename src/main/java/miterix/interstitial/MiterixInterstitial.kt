/*
 * Adapts a loaded Inneractive ad spot to the base InterstitialImpl. Its fullscreen controller gets
 * a listener that turns SDK callbacks into base-class state changes, and show and destroy drive
 * that controller.
 */
package miterix.interstitial

import android.app.Activity
import app.interstitial.events.InterstitialAdEvents
import app.ads.impression.ImpressionData
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerAdapter
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

internal class MiterixInterstitial(
    adSpot: InneractiveAdSpot,
    impressionData: ImpressionData,
    logger: InterstitialAdEvents
) : InterstitialImpl(impressionData, logger) {

    /**
     * The safe cast yields null when the selected controller is not a fullscreen one; it is a var
     * so that destroy can drop it.
     */
    private var unitController = adSpot.selectedUnitController as? InneractiveFullscreenUnitController

    /* Ads callback; the numbers are the base class's state codes. */
    private val eventsListener: InneractiveFullscreenAdEventsListenerAdapter =
        object : InneractiveFullscreenAdEventsListenerAdapter() {
            override fun onAdClicked(miterixAdSpot: InneractiveAdSpot) {
                changeState(5)
            }

            override fun onAdDismissed(miterixAdSpot: InneractiveAdSpot) {
                changeState(6)
            }

            override fun onAdEnteredErrorState(
                miterixAdSpot: InneractiveAdSpot,
                adDisplayError: InneractiveUnitController.AdDisplayError
            ) {
                changeState(4)
            }

            override fun onAdImpression(miterixAdSpot: InneractiveAdSpot) {
                changeState(3)
            }
        }


    init {
        unitController?.eventsListener = eventsListener
    }

    /* Open the ad */
    override fun show(placement: String, activity: Activity): Boolean {
        // The base check runs first, and the SDK show happens only if it passes and the controller
        // reports the ad available; a null controller counts as unavailable.
        val result = super.show(placement, activity)

        return if (result) {
            if (unitController?.isAvailable == true) {
                unitController?.show(activity)
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun destroy() {
        // The listener is detached before destroying so its callbacks no longer reach this object,
        // and nulling the field makes later show calls return false.
        unitController?.eventsListener = null
        unitController?.destroy()
        unitController = null
        super.destroy()
    }
}
