/*
 * Reports display-stage events for one rewarded ad, whose ImpressionData is fixed at construction.
 * onImpression records a start time that onClick, onClosed and onFinished measure from, so it must
 * run first. onExpired and onViewFailed instead measure from the ad's loadTime.
 */
package app.rewarded.events

import analytics.event.Event
import analytics.timestep.TimeStep
import analytics.timestep.formatRemaining
import app.ads.impression.ImpressionData as ImpressionData2
import app.rewarded.events.di.RewardedLoggerDi

internal class RewardedLoggerImpl(
  private val impressionData: ImpressionData2,
  di: RewardedLoggerDi
) : RewardedLogger {

  private val clock = di.calendar
  private val analytics = di.analytics
  private val commonInfo = di.commonInfo

  /**
   * Zero until onImpression runs; any click, close or finish event sent before then reports a span
   * starting at zero.
   */
  private var startTime = 0L

  override fun onExpired() {
    Event.SimpleEventBuilder("ad_rewarded_expired").apply {
      commonInfo.addParams(this, impressionData)

      putString("time_1s", impressionData.loadTime.formatRemaining(clock.now(), TimeStep.STEP_1S))
    }.build().send(analytics)
  }

  override fun onClick(placement: String) {
    Event.SimpleEventBuilder("ad_rewarded_click").apply {
      commonInfo.addParams(this, impressionData)
      putString("placement", placement)

      putString("time_1s", startTime.formatRemaining(clock.now(), TimeStep.STEP_1S))
    }.build().send(analytics)
  }

  override fun onImpression(placement: String) {
    // Captured once and reused as the end of time_1s, so this event and later events agree on the
    // display moment.
    startTime = clock.now()
    Event.SimpleEventBuilder("ad_rewarded_impression").apply {
      commonInfo.addParams(this, impressionData)

      putString("placement", placement)

      // Two spans are sent: load to display in time_1s, and request timestamp to load in
      // time_request_1s. For a request at 2s, a load at 10s and a display at 25s, these are 15s
      // and 8s before formatting.
      putString("time_1s", impressionData.loadTime.formatRemaining(startTime, TimeStep.STEP_1S))
      putString("time_request_1s", impressionData.timestamp.formatRemaining(
        impressionData.loadTime, TimeStep.STEP_1S
      ))
    }.build().send(analytics)
  }

  override fun onViewFailed(placement: String) {
    Event.SimpleEventBuilder("ad_rewarded_viewFailed").apply {
      commonInfo.addParams(this, impressionData)

      putString("placement", placement)

      putString("time_1s", impressionData.loadTime.formatRemaining(clock.now(), TimeStep.STEP_1S))
    }.build().send(analytics)
  }

  override fun onClosed(placement: String) {
    Event.SimpleEventBuilder("ad_rewarded_closed").apply {
      commonInfo.addParams(this, impressionData)
      putString("placement", placement)

      putString("time_1s", startTime.formatRemaining(clock.now(), TimeStep.STEP_1S))
    }.build().send(analytics)
  }

  override fun onFinished(placement: String) {
    Event.SimpleEventBuilder("ad_rewarded_finished").apply {
      commonInfo.addParams(this, impressionData)
      putString("placement", placement)

      putString("time_1s", startTime.formatRemaining(clock.now(), TimeStep.STEP_1S))
    }.build().send(analytics)
  }
}
