/*
 * Sends analytics events for the interstitial load pipeline and hands attempt reports straight to
 * a wrapped AttemptReporter. logRequest stores the start time that logCached measures from, so a
 * cached duration is only meaningful after a logged request; with overlapping requests, the latest
 * start wins. Events sent before impression data exists carry only the common params plus the
 * impression id or placement.
 */
package app.interstitial.events

import analytics.event.Event
import analytics.timestep.TimeStep.STEP_1S
import com.app.analytics.duration.Durations
import app.ads.impression.ImpressionData
import app.ads.impression.ImpressionId
import app.interstitial.events.di.InterstitialDependencies
import attempt.AttemptReporter
import attempt.data.ControllerAttemptData
import java.util.concurrent.TimeUnit

internal class InterstitialEventLoggerImpl(
  private val attemptLogger: AttemptReporter,
  di: InterstitialDependencies
) : InterstitialEventLogger {

  private val clock = di.clock
  private val analytics = di.analytics
  private val commonInfo = di.commonInfo

  /**
   * Start of the latest logged request; 0 until logRequest first runs.
   */
  private var requestStartMillis = 0L

  override fun logCached(impressionData: ImpressionData) {
    val event = Event.SimpleEventBuilder(NAME_CACHED).apply {
      commonInfo.addParams(this, impressionData)
      putString(_1S, Durations.calculate(requestStartMillis, clock.now(), STEP_1S))
    }.build()

    event.send(analytics)
  }

  override fun logFailed(impressionId: ImpressionId) {
    val event = Event.SimpleEventBuilder(NAME_FAILED).apply {
      // No impression data exists yet, so the id decorates the event instead.
      commonInfo.addParams(this)
      impressionId.decorate(this)
    }.build()

    event.send(analytics)
  }

  override fun logRequest(impressionId: ImpressionId) {
    requestStartMillis = clock.now()

    val event = Event.SimpleEventBuilder(NAME_REQUEST).apply {
      commonInfo.addParams(this)
      impressionId.decorate(this)
    }.build()

    event.send(analytics)
  }

  override fun logNeeded(placement: String) {
    val event = Event.SimpleEventBuilder(NAME_NEEDED).apply {
      commonInfo.addParams(this)
      putString(PLACEMENT, placement)
    }.build()

    event.send(analytics)
  }

  override fun logNeededFailed(placement: String, issue: String) {
    val event = Event.SimpleEventBuilder(NAME_NEEDED_FAILED).apply {
      commonInfo.addParams(this)
      putString(PLACEMENT, placement)
      putString(ISSUE, issue)
    }.build()

    event.send(analytics)
  }

  override fun logLimited(placement: String, reason: String, timeout: Long) {
    val event = Event.SimpleEventBuilder(NAME_LIMITED).apply {
      commonInfo.addParams(this)
      putString(PLACEMENT, placement)
      putString(REASON, reason)
      // The timeout comes in milliseconds and is truncated to whole seconds, so 2500 becomes 2 and
      // 900 becomes 0.
      putLong(_1S, TimeUnit.SECONDS.convert(timeout, TimeUnit.MILLISECONDS))
    }.build()

    event.send(analytics)
  }

  override fun report(data: ControllerAttemptData) {
    // Forwards as is, with no event of its own.
    attemptLogger.report(data)
  }

  companion object {
    private const val NAME_NEEDED = "ad_interstitial_needed"
    private const val NAME_NEEDED_FAILED = "ad_interstitial_needed_failed"
    private const val NAME_FAILED = "ad_interstitial_failed"
    private const val NAME_CACHED = "ad_interstitial_cached"
    private const val NAME_REQUEST = "ad_interstitial_request"
    private const val NAME_LIMITED = "ad_interstitial_limited"

    private const val REASON = "reason"
    private const val ISSUE = "issue"
    private const val PLACEMENT = "placement"

    private const val _1S = "time_1s"
  }
}
