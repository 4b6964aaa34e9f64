package app.rewarded.events

import analytics.event.Event
import analytics.timestep.TimeStep
import analytics.timestep.formatRemaining
import app.ads.impression.ImpressionData2
import app.rewarded.events.di.RewardedLoggerDi

/**
 * Built per impression: every event reuses the same impressionData params.
 */
class RewardedLoggerImpl(
  private val impressionData: ImpressionData2,
  di: RewardedLoggerDi
) : RewardedLogger {

  private val clock = di.calendar
  private val analytics = di.analytics
  private val commonInfo = di.commonInfo

  /**
   * Set by onImpression; click, closed and finished measure from it, so before an impression they
   * measure from 0.
   */
  private var startTime = 0L

  /**
   * Measured from load time rather than startTime, which stays 0 if the ad never showed.
   */
  override fun onExpired() {
    Event("ad_rewarded_expired") {
      commonInfo.addParams(this, impressionData)

      "time_1s" % formatRemaining(impressionData.loadTime, clock.now(), TimeStep.STEP_1S)
    }.send(analytics)
  }

  override fun onClick(placement: String) {
    Event("ad_rewarded_click") {
      commonInfo.addParams(this, impressionData)
      "placement" % placement

      "time_1s" % formatRemaining(startTime, clock.now(), TimeStep.STEP_1S)
    }.send(analytics)
  }

  override fun onImpression(placement: String) {
    // Captured once so time_1s ends at the same instant later events start measuring from.
    startTime = clock.now()
    Event("ad_rewarded_impression") {
      commonInfo.addParams(this, impressionData)

      "placement" % placement

      "time_1s" % formatRemaining(impressionData.loadTime, startTime, TimeStep.STEP_1S)
      "time_request_1s" % formatRemaining(
        impressionData.timestamp, impressionData.loadTime, TimeStep.STEP_1S
      )
    }.send(analytics)
  }

  /**
   * Like onExpired, measured from loadTime instead of startTime.
   */
  override fun onViewFailed(placement: String) {
    Event("ad_rewarded_viewFailed") {
      commonInfo.addParams(this, impressionData)

      "placement" % placement

      "time_1s" % formatRemaining(impressionData.loadTime, clock.now(), TimeStep.STEP_1S)
    }.send(analytics)
  }

  override fun onClosed(placement: String) {
    Event("ad_rewarded_closed") {
      commonInfo.addParams(this, impressionData)
      "placement" % placement

      "time_1s" % formatRemaining(startTime, clock.now(), TimeStep.STEP_1S)
    }.send(analytics)
  }

  override fun onFinished(placement: String) {
    Event("ad_rewarded_finished") {
      commonInfo.addParams(this, impressionData)
      "placement" % placement

      "time_1s" % formatRemaining(startTime, clock.now(), TimeStep.STEP_1S)
    }.send(analytics)
  }
}
