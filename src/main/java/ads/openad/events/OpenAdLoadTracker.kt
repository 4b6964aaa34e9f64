/*
 * Implements OpenAdLoadEvents by sending one named analytics event per callback. Each method
 * creates a SimpleEventBuilder with a fixed name and lets commonInfo add shared parameters. It
 * then builds the event and sends it through analytics.
 */
package ads.openad.events

import analytics.event.Event
import ads.openad.events.di.OpenAdDependencies

internal class OpenAdLoadTracker(di: OpenAdDependencies) : OpenAdLoadEvents {

    /**
     * Both collaborators are read from di once, at construction.
     */
    private val analytics = di.analytics
    private val commonInfo = di.commonInfo

    override fun onLoadFailed() {
        // The apply block adds params to the builder before build, so the sent event carries them.
        Event.SimpleEventBuilder("ad_openads_failed")
            .apply { commonInfo.addParams(this) }
            .build()
            .send(analytics)
    }

    override fun onNeededFailed() {
        Event.SimpleEventBuilder("ad_openads_needed_failed")
            .apply { commonInfo.addParams(this) }
            .build()
            .send(analytics)
    }

    override fun onRequested() {
        Event.SimpleEventBuilder("ad_openads_request")
            .apply { commonInfo.addParams(this) }
            .build()
            .send(analytics)
    }

    override fun onCached() {
        Event.SimpleEventBuilder("ad_openads_cached")
            .apply { commonInfo.addParams(this) }
            .build()
            .send(analytics)
    }

    override fun onNeeded() {
        Event.SimpleEventBuilder("ad_openads_needed")
            .apply { commonInfo.addParams(this) }
            .build()
            .send(analytics)
    }
}
