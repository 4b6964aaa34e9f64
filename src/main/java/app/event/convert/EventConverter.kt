/*
 * Turns an EtsEvent into the EventDbo form that is stored.
 */
package app.event.convert

import app.event.model.EventDbo
import ets.events.EtsEvent

internal interface EventConverter {

    fun convert(event: EtsEvent): EventDbo

}
