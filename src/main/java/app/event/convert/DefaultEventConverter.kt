/*
 * Maps an EtsEvent to an EventDbo, copying its fields and storing params as JSON text from the
 * injected Gson; the id keeps its default of 0.
 */
package app.event.convert

import android.os.Bundle
import app.event.model.EventDbo
import ets.events.EtsEvent
import com.google.gson.Gson

internal class DefaultEventConverter(
    private val gson: Gson
) : EventConverter {

    override fun convert(event: EtsEvent): EventDbo {
        return EventDbo(
            timestamp = event.timestamp,
            name = event.name,
            payloadText = gson.toJson(event.params, Bundle::class.java),
            isImmediate = event.isImmediate,
            isAdEvent = event.isAdEvent
        )
    }
}
