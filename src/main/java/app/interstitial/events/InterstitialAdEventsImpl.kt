/*
 * Turns lifecycle callbacks for one loaded interstitial into analytics events, each enriched with
 * shared ad params and a duration in 1 s steps. onImpression records the show time that click and
 * close durations start from, so it must run before them, or those durations start at 0. Expired
 * and view-failed events measure from the ad's load time instead.
 */
package app.interstitial.events

import analytics.event.Event
import analytics.timestep.TimeStep.STEP_1S
import com.app.analytics.duration.Durations
import app.ads.impression.ImpressionData
import app.interstitial.events.di.InterstitialDependencies

internal class InterstitialAdEventsImpl(
  private val impressionData: ImpressionData,
  di: InterstitialDependencies
) : InterstitialAdEvents {

  private val settings = di.settings
  private val clock = di.clock
  private val analytics = di.analytics
  private val commonInfo = di.commonInfo

  /**
   * Clock time of the most recent impression; stays 0 until onImpression runs.
   */
  private var shownAtMillis = 0L

  override fun onExpired() {
    val event = Event.SimpleEventBuilder(NAME_EXPIRED).apply {
      commonInfo.addParams(this, impressionData)
      putString(_1S, Durations.calculate(impressionData.loadTime, clock.now(), STEP_1S))
    }.build()

    event.send(analytics)
  }

  override fun onClicked(placement: String) {
    // Counts the click in the shared counters before the event is built.
    settings.interstitialClicks++

    val event = Event.SimpleEventBuilder(NAME_CLICK).apply {
      commonInfo.addParams(this, impressionData)
      putString(PLACEMENT, placement)
      putString(_1S, Durations.calculate(shownAtMillis, clock.now(), STEP_1S))
    }.build()

    event.send(analytics)
  }

  override fun onImpression(placement: String) {
    // The show time is stored before the event is built, so this event's time_1s and later click
    // and close durations use the same instant.
    settings.interstitialImpressions++
    shownAtMillis = clock.now()

    val event = Event.SimpleEventBuilder(NAME_IMPRESSION).apply {
      commonInfo.addParams(this, impressionData)
      putString(PLACEMENT, placement)
      putString(_1S, Durations.calculate(impressionData.loadTime, shownAtMillis, STEP_1S))
      // Request-to-load span: a timestamp of 1000 and a loadTime of 4000 cover 3000 ms, reported
      // in 1 s steps.
      putString(REQUEST_1S, Durations.calculate(impressionData.timestamp, impressionData.loadTime, STEP_1S))
    }.build()

    event.send(analytics)
  }

  override fun onViewFailed(placement: String) {
    val event = Event.SimpleEventBuilder(NAME_VIEW_FAILED).apply {
      commonInfo.addParams(this, impressionData)
      putString(PLACEMENT, placement)
      putString(_1S, Durations.calculate(impressionData.loadTime, clock.now(), STEP_1S))
    }.build()

    event.send(analytics)
  }

  override fun onClosed(placement: String) {
    val event = Event.SimpleEventBuilder(NAME_CLOSED).apply {
      commonInfo.addParams(this, impressionData)
      putString(PLACEMENT, placement)
      putString(_1S, Durations.calculate(shownAtMillis, clock.now(), STEP_1S))
    }.build()

    event.send(analytics)
  }

  companion object {
    private const val NAME_EXPIRED = "ad_interstitial_expired"
    private const val NAME_CLOSED = "ad_interstitial_closed"
    private const val NAME_VIEW_FAILED = "ad_interstitial_viewFailed"
    private const val NAME_IMPRESSION = "ad_interstitial_impression"
    private const val NAME_CLICK = "ad_interstitial_click"

    private const val PLACEMENT = "placement"

    /**
     * One key serves every event, each measuring its own interval.
     */
    private const val _1S = "time_1s"
    private const val REQUEST_1S = "time_request_1s"
  }
}
