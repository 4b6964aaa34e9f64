/*
 * Tracks taps on an ad through BaseAdTracker, using an AreaClickTracker built from the full region
 * plus corner regions sized by the close-button dimension.
 */
package ad.clickthrough

import android.app.Activity
import com.app.ads.R
import ad.safety.tracker.AreaClickTracker
import ad.safety.tracker.BaseAdTracker
import ad.safety.tracker.AreaRegion
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout

internal class ClickThroughAd(
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityQueries,
    clickTimeoutMillis: Long,
    private val clickThroughIgnoredLogger: ClickThroughIgnoredLogger
) : BaseAdTracker(
    TAG,
    activity,
    adWrapFrameLayout,
    activityTracker,
    clickTimeoutMillis,
    AreaClickTracker(
        activity,
        setOf(AreaRegion.FullRegion),
        AreaClickTracker.createCornerRegions(R.dimen.ad_close_click_button_size)
    )
) {

    /**
     * Only logs when the base reports an ignored click; unlike CloseClickAd, no close button is
     * added.
     */
    override fun onClickIgnored() {
        clickThroughIgnoredLogger.log()
    }

    companion object {
        private const val TAG = "[ClickThrough]"
    }
}
