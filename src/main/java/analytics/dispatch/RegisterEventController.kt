/*
 * Declares event registration and a Long stream that ImmediateEventSender sends as event ids.
 */
package analytics.dispatch

import ets.events.EtsEvent
import io.reactivex.Observable

internal interface RegisterEventController {
    fun registerEvent(event: EtsEvent)
    fun observeEventCount(): Observable<Long>
}
