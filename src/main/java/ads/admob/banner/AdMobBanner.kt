/*
 * Wraps an already loaded AdMob AdView as a BaseBannerAd. show() un-hides the view only if the
 * base class accepts transitionTo(1), and opening the ad reports transitionTo(2). destroy() hides,
 * detaches and destroys the view before the base cleanup runs.
 */
package ads.admob.banner

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import ads.banner.BaseBannerAd
import ads.banner.logging.BannerTrackingListener
import app.ads.impression.ImpressionData
import app.extensions.removeFromParent

internal class AdMobBanner(
    adMobBannerView: AdView,
    impressionData: ImpressionData,
    logger: BannerTrackingListener
) : BaseBannerAd(impressionData, logger) {

    var adView: AdView? = adMobBannerView

    init {
        adMobBannerView.adListener = object : AdListener() {
            override fun onAdOpened() {
                transitionTo(2)
            }
        }
    }

    override fun show(): Boolean {
        return adView?.let { view ->
            if (transitionTo(1)) {
                view.isGone = false
                true
            } else {
                false
            }
        } ?: false
    }

    override fun destroy() {
        adView?.apply {
            isVisible = false
            removeFromParent()
            destroy()
        }
        // Clearing the reference makes any later show() return false, and keeps a second destroy()
        // from touching the view again.
        adView = null

        super.destroy()
    }
}
