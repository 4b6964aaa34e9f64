/*
 * Sends rewarded-ad load events to analytics, each enriched with common params and either
 * impression data or an impression id. onRequested stamps a start time that the next onCached
 * reads to report load duration, so the two calls must come in that order. AttemptReporter calls
 * go straight to the injected attemptLogger through Kotlin delegation.
 */
package app.rewarded.events

import analytics.event.Event
import analytics.timestep.TimeStep
import analytics.timestep.formatRemaining
import app.ads.impression.ImpressionData as ImpressionData2
import app.ads.impression.ImpressionId
import app.rewarded.events.di.RewardedLoggerDi
import attempt.AttemptReporter

internal class RewardedEventReporter(
  private val attemptLogger: AttemptReporter,
  di: RewardedLoggerDi
) : AdAnalytics, AttemptReporter by attemptLogger {

  private val clock = di.calendar
  private val analytics = di.analytics
  private val commonInfo = di.commonInfo

  /**
   * One value is shared by every request. A second onRequested before onCached overwrites it, and
   * onCached with no prior request measures from zero.
   */
  private var startTime = 0L

  override fun onCached(impressionData: ImpressionData2) {
    Event.SimpleEventBuilder("ad_rewarded_cached").apply {
      commonInfo.addParams(this, impressionData)

      putString("time_1s", startTime.formatRemaining(clock.now(), TimeStep.STEP_1S))
    }.build().send(analytics)
  }

  /**
   * Unlike onCached, this event carries no timing field.
   */
  override fun onCachedLanviTec(impressionData: ImpressionData2) {
    Event.SimpleEventBuilder("ad_rewarded_cached_lanvitec").apply {
      commonInfo.addParams(this, impressionData)
    }.build().send(analytics)
  }

  override fun onFailed(impressionId: ImpressionId) {
    Event.SimpleEventBuilder("ad_rewarded_failed").apply {
      commonInfo.addParams(this)
      impressionId.decorate(this)
    }.build().send(analytics)
  }

  override fun onRequested(impressionId: ImpressionId) {
    startTime = clock.now()
    Event.SimpleEventBuilder("ad_rewarded_request").apply {
      commonInfo.addParams(this)
      impressionId.decorate(this)
    }.build().send(analytics)
  }

  override fun onNeeded(placement: String) {
    Event.SimpleEventBuilder("ad_rewarded_needed").apply {
      commonInfo.addParams(this)
      putString("placement", placement)
    }.build().send(analytics)
  }
}
