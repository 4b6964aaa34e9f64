/*
 * Hands a built event on for storage. EtsTrackerImpl forwards it to the register controller.
 */
package ets

import ets.events.EtsEvent

internal interface EtsEventSink {

    fun track(event: EtsEvent)
}
