package app.interstitial.events

import analytics.event.Event
import analytics.time.TimeDiff
import analytics.time.TimeStep.STEP_1S
import app.ads.impression.ImpressionData
import app.interstitial.events.di.InterstitialDependencies

/**
 * One instance per ImpressionData; shownAtMillis is kept per instance, so instances must not be
 * shared between ads.
 */
class InterstitialAdEventsImpl(
  private val impressionData: ImpressionData,
  di: InterstitialDependencies
) : InterstitialAdEvents {

  private val settings = di.settings
  private val clock = di.clock
  private val analytics = di.analytics
  private val commonInfo = di.commonInfo

  /**
   * Set only by onImpression; click and close times count from zero if no impression came first.
   */
  private var shownAtMillis = 0L

  override fun onExpired() {
    val event = Event(NAME_EXPIRED) {
      commonInfo.addParams(this, impressionData)
      string(_1S, TimeDiff.diff(impressionData.readyAtMillis, clock.now(), STEP_1S))
    }

    event.send(analytics)
  }

  override fun onClicked(placement: String) {
    // Counter is bumped before the event is built, even when sending fails.
    settings.interstitialClicks++

    val event = Event(NAME_CLICK) {
      commonInfo.addParams(this, impressionData)
      string(PLACEMENT, placement)
      string(_1S, TimeDiff.diff(shownAtMillis, clock.now(), STEP_1S))
    }

    event.send(analytics)
  }

  override fun onImpression(placement: String) {
    // The impression time is stored first, because the event below and later clicks and closes
    // measure from it.
    settings.interstitialImpressions++
    shownAtMillis = clock.now()

    val event = Event(NAME_IMPRESSION) {
      commonInfo.addParams(this, impressionData)
      string(PLACEMENT, placement)
      // How long the ad waited ready before showing, e.g. readyAt 10s and shown 25s gives 15s.
      string(_1S, TimeDiff.diff(impressionData.readyAtMillis, shownAtMillis, STEP_1S))
      // Load duration, from request to ready.
      string(REQUEST_1S, TimeDiff.diff(impressionData.requestedAtMillis, impressionData.readyAtMillis, STEP_1S))
    }

    event.send(analytics)
  }

  override fun onViewFailed(placement: String) {
    val event = Event(NAME_VIEW_FAILED) {
      commonInfo.addParams(this, impressionData)
      string(PLACEMENT, placement)
      string(_1S, TimeDiff.diff(impressionData.readyAtMillis, clock.now(), STEP_1S))
    }

    event.send(analytics)
  }

  override fun onClosed(placement: String) {
    val event = Event(NAME_CLOSED) {
      commonInfo.addParams(this, impressionData)
      string(PLACEMENT, placement)
      string(_1S, TimeDiff.diff(shownAtMillis, clock.now(), STEP_1S))
    }

    event.send(analytics)
  }

  companion object {
    private const val NAME_EXPIRED = "ad_interstitial_expired"
    private const val NAME_CLOSED = "ad_interstitial_closed"
    private const val NAME_VIEW_FAILED = "ad_interstitial_viewFailed"
    private const val NAME_IMPRESSION = "ad_interstitial_impression"
    private const val NAME_CLICK = "ad_interstitial_click"

    private const val PLACEMENT = "placement"

    private const val _1S = "time_1s"
    private const val REQUEST_1S = "time_request_1s"
  }
}
