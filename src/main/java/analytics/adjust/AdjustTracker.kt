/*
 * Sends analytics events and ad revenue to the Adjust SDK, after starting the SDK with an app
 * token read from manifest meta-data. Construction runs initialize, which either reports a missing
 * token as an error on the inherited services subject or configures Adjust, ties its session to
 * activity state pairs and completes services. That completion makes the base Tracker start
 * delivering queued events through accepts and then trackEvent or trackRevenue. buildAdjustEvent
 * chooses the token and copies event data into callback parameters.
 */
package analytics.adjust

import android.content.Context
import analytics.event.CustomEvent
import analytics.event.Event
import analytics.event.EventInfo
import analytics.event.RevenueEvent
import analytics.events.Tracker
import analytics.logging.AnalyticsLog
import app.extensions.getMetaDataString
import app.extensions.isDebuggable
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import lifecycle.activity.ActivityTracker
import org.json.JSONException
import org.json.JSONObject

class AdjustTracker(context: Context) : Tracker("adjust") {

    override fun accepts(event: CustomEvent): Boolean {
        // Rejected only when there is no adjust token and the event name is not itself a valid
        // Adjust token; the base queue filter drops rejected events.
        if (!event.hasAdjustToken() && !AdjustEvent(event.name).isValid) {
            AnalyticsLog.logSevere("[Adjust] Invalid event has no info: $event")
            return false
        }
        return true
    }

    /**
     * Send event by Adjust.trackEvent method.
     *
     * @param event Event to send.
     * @param eventInfo All additional info about event.
     */
    override fun trackEvent(event: Event, eventInfo: EventInfo) {
        val adjustEvent = buildAdjustEvent(event, eventInfo)
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * Send event by Adjust.trackAdRevenue method.
     *
     * @param event Event to send.
     * @param eventInfo All additional info about event.
     */
    @Throws(JSONException::class)
    override fun trackRevenue(event: RevenueEvent, eventInfo: EventInfo) {
        // Only currency and revenue go into the payload; eventInfo is not used.
        val payload = JSONObject()
        payload.put("currency", event.currency)
        payload.put("publisher_revenue", event.revenue)
        Adjust.trackAdRevenue("mopub", payload)
    }

    /**
     * Builds adjust event.
     */
    fun buildAdjustEvent(
            event: Event,
            eventInfo: EventInfo
    ): AdjustEvent {
        // Falls back to the event name, which accepts has already checked is a valid token when no
        // adjust token exists.
        val adjustToken = if (eventInfo.hasAdjustToken()) {
            eventInfo.adjustToken
        } else {
            AnalyticsLog.logWarning("[Adjust] Event ${event.name} has no adjust token, trying to send with event name: $event")
            event.name
        }

        return AdjustEvent(adjustToken).also { adjustEvent ->
            if (event.hasData()) {
                val data = event.data
                data.keySet().forEach { key ->
                    val value = data[key]
                    // Each data key becomes a callback parameter; a null value is passed as null,
                    // and any other value as its toString.
                    adjustEvent.addCallbackParameter(key, value?.toString())
                }
            }
        }
    }


    /**
     * Runs after the Tracker constructor, so services already exists when initialize reports on
     * it.
     */
    init {
        initialize(context)
    }

    fun initialize(context: Context) {
        val token = context.getMetaDataString("com.lorrafen.AdjustAppToken")
        // A null or empty token fails services, so the base tracker completes its queue and no
        // emitted event is ever delivered.
        if (token == null || token.isEmpty()) {
            services.onError(TokenMissingException())
            return
        }

        // A debuggable build reports to the sandbox environment, and any other build reports to
        // production.
        val env = if (context.isDebuggable) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(context, token, env).apply {
            setSendInBackground(true)
        }

        Adjust.onCreate(config)

        ActivityTracker.observeActivityPairs()
                .doOnNext { handleAppState(it) }
                .subscribe()

        // Completes only after Adjust.onCreate, so queued events start flowing only once the SDK
        // is configured.
        services.onComplete()
    }

    private fun handleAppState(state: Pair<*, *>) {
        // 102 resumes and 200 pauses the Adjust session
        when ((state.first as Number).toInt()) {
            102 -> Adjust.onResume()
            200 -> Adjust.onPause()
        }
    }


    /**
     * Error reported when the Adjust app token meta-data is missing from the manifest.
     */
    class TokenMissingException
        : Throwable("Adjust App token not found. Please add this line to AndroidManifest: <meta-data android:name=\"com.lorrafen.AdjustAppToken\" android:value=\"adjust_token_here\" />")
}
