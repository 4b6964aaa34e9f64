/*
 * Sends fixed analytics events when the ads module is disabled by config or fails to initialize.
 */
package ads.manager

import analytics.events.Analytics2
import analytics.event.Event

class AdsEvents(private val analytics: Analytics2) {

  fun reportAdsDisabled() {
    Event.SimpleEventBuilder("ad_module_disabled").build().send(analytics)
  }

  fun reportInitFailed() {
    Event.SimpleEventBuilder("ad_module_init_failed").build().send(analytics)
  }
}
