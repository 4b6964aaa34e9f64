/*
 * Implements OpenAdShowEvents as the load tracker does: each callback builds one fixed-name event,
 * has commonInfo enrich it, and sends it through analytics.
 */
package ads.openad.events

import analytics.event.Event
import ads.openad.events.di.OpenAdDependencies

internal class OpenAdShowTracker(di: OpenAdDependencies) : OpenAdShowEvents {
    private val analytics = di.analytics
    private val commonInfo = di.commonInfo

    override fun onExpired() {
        // A new event is built on every call, so repeated calls send repeated events.
        Event.SimpleEventBuilder("ad_openads_expired")
            .apply { commonInfo.addParams(this) }
            .build()
            .send(analytics)
    }

    override fun onImpression() {
        Event.SimpleEventBuilder("ad_openads_impression")
            .apply { commonInfo.addParams(this) }
            .build()
            .send(analytics)
    }

    override fun onClosed() {
        Event.SimpleEventBuilder("ad_openads_closed")
            .apply { commonInfo.addParams(this) }
            .build()
            .send(analytics)
    }

    override fun onViewFailed() {
        // This name ends in a camel-case suffix, unlike the other snake-case event names.
        Event.SimpleEventBuilder("ad_openads_viewFailed")
            .apply { commonInfo.addParams(this) }
            .build()
            .send(analytics)
    }


}
