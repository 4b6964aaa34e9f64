/*
 * Sends one analytics event for each banner request step, each enriched with common parameters
 * from the dependencies. logRequested stamps the request time, and logLoaded and logFailed measure
 * their time_1s duration from it, so they are meant to follow a request. Attempt reports go
 * straight to the wrapped AttemptReporter.
 */
package ads.banner.logging

import app.ads.impression.ImpressionData
import app.ads.impression.ImpressionId
import ads.banner.dependencies.BannerDependencies
import attempt.AttemptReporter
import attempt.data.ControllerAttemptData
import com.app.analytics.duration.Durations
import analytics.timestep.TimeStep
import analytics.event.Event

internal class BannerEventLoggerImpl(
    attemptLogger: AttemptReporter,
    di: BannerDependencies
) : BannerEventLogger {

    private val delegate = attemptLogger
    private val clock = di.calendar
    private val analytics = di.analytics
    private val paramsProvider = di.commonInfo

    /**
     * A single shared field: a second logRequested before the first outcome overwrites it. A load
     * or failure with no prior request measures from 0.
     */
    private var requestTime: Long = 0

    override fun logLoaded(impressionData: ImpressionData) {
        val event = Event.SimpleEventBuilder("ad_banner_loaded")
        // Loaded events take parameters from the full impression data. The other events get only
        // the common parameters, and request and failure events are also decorated with their
        // impression id.
        paramsProvider.addParams(event, impressionData)

        val duration = Durations.calculate(requestTime, clock.now(), TimeStep.STEP_1S)
        event.putString("time_1s", duration)
        event.build().send(analytics)
    }

    override fun logFailed(impressionId: ImpressionId) {
        val event = Event.SimpleEventBuilder("ad_banner_failed")
        paramsProvider.addParams(event)
        impressionId.decorate(event)
        val duration = Durations.calculate(requestTime, clock.now(), TimeStep.STEP_1S)
        event.putString("time_1s", duration)
        event.build().send(analytics)
    }

    override fun logRequested(impressionId: ImpressionId) {
        requestTime = clock.now()
        val event = Event.SimpleEventBuilder("ad_banner_request")
        paramsProvider.addParams(event)
        impressionId.decorate(event)
        event.build().send(analytics)
    }

    override fun logLimited(
        placement: String,
        reason: String
    ) {
        val event = Event.SimpleEventBuilder("ad_banner_limited")
        paramsProvider.addParams(event)
        event.putString("placement", placement)
        event.putString("reason", reason)
        event.build().send(analytics)
    }

    override fun logNeeded(placement: String) {
        val event = Event.SimpleEventBuilder("ad_banner_needed")
        paramsProvider.addParams(event)
        event.putString("placement", placement)
        event.build().send(analytics)

    }

    /**
     * Forwarding only; this method sends no event of its own.
     */
    override fun report(data: ControllerAttemptData) {
        delegate.report(data)
    }
}
