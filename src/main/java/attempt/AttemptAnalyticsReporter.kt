/*
 * Turns a finished controller attempt into a single analytics event named ad_attempt_controller
 * and sends it through the given Analytics2. The event carries the impression id, the ad type and
 * the whole attempt serialized as JSON.
 */
package attempt

import attempt.data.ControllerAttemptData
import analytics.events.Analytics2
import analytics.event.Event
import com.lorrafen.ads.controller.analytics.attempt.data.serializer.ControllerAttemptDataSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class AttemptAnalyticsReporter(
    private val analytics: Analytics2
) : AttemptReporter {

    override fun report(data: ControllerAttemptData) {
        Event.SimpleEventBuilder("ad_attempt_controller").apply {
            data.impressionId.decorate(this)
            putString("ad_type", data.adType)
            // The cycle value holds the whole attempt as JSON. Passing the class explicitly makes
            // Gson use the serializer registered for ControllerAttemptData.
            putString("cycle", gson.toJson(data, ControllerAttemptData::class.java))
        }
            .build()
            .send(analytics)
    }

    companion object {
        /**
         * Created on first use and shared by every reporter instance.
         */
        private val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(ControllerAttemptData::class.java, ControllerAttemptDataSerializer())
                .create()
        }
    }
}
