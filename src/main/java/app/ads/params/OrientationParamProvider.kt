/*
 * Tags events with the device orientation read from the current resource configuration.
 */
package app.ads.params

import analytics.event.Event.SimpleEventBuilder
import analytics.provider.ConsentInfoProvider
import android.content.res.Resources

class OrientationParamProvider(
    private val resources: Resources
) : ConsentInfoProvider {

    override fun decorate(eventBuilder: SimpleEventBuilder) {
        eventBuilder.putString("orientation", getOrientation())
    }

    fun getOrientation(): String {
        // Values follow Android's Configuration constants, 1 for portrait and 2 for landscape, and
        // anything else becomes "undef".
        return when (resources.configuration.orientation) {
            1 -> "port"
            2 -> "land"
            else -> "undef"
        }
    }
}
