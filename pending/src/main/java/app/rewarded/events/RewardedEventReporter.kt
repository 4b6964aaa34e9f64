package app.rewarded.events

import analytics.event.Event
import analytics.timestep.TimeStep
import analytics.timestep.formatRemaining
import app.ads.impression.ImpressionData2
import app.ads.impression.ImpressionId
import app.rewarded.events.di.RewardedLoggerDi
import attempt.AttemptReporter

class RewardedEventReporter(
  private val attemptLogger: AttemptReporter,
  di: RewardedLoggerDi
) : AdAnalytics, AttemptReporter by attemptLogger {

  private val clock = di.calendar
  private val analytics = di.analytics
  private val commonInfo = di.commonInfo

  /**
   * Set only by onRequested, so onCached before any request measures time_1s from 0.
   */
  private var startTime = 0L

  override fun onCached(impressionData: ImpressionData2) {
    Event("ad_rewarded_cached") {
      commonInfo.addParams(this, impressionData)

      "time_1s" % formatRemaining(startTime, clock.now(), TimeStep.STEP_1S)
    }.send(analytics)
  }

  override fun onCachedLanviTec(impressionData: ImpressionData2) {
    Event("ad_rewarded_cached_lanvitec") {
      commonInfo.addParams(this, impressionData)
    }.send(analytics)
  }

  override fun onFailed(impressionId: ImpressionId) {
    Event("ad_rewarded_failed") {
      commonInfo.addCommonParams(this)
      impressionId.addTo(this)
    }.send(analytics)
  }

  override fun onRequested(impressionId: ImpressionId) {
    // A later request overwrites this, so time_1s in onCached covers only the latest request.
    startTime = clock.now()
    Event("ad_rewarded_request") {
      commonInfo.addCommonParams(this)
      impressionId.addTo(this)
    }.send(analytics)
  }

  override fun onNeeded(placement: String) {
    Event("ad_rewarded_needed") {
      commonInfo.addCommonParams(this)
      "placement" % placement
    }.send(analytics)
  }
}
