/*
 * Contract for decorating an Event.SimpleEventBuilder in place, returning nothing.
 */
package analytics.provider

import analytics.event.Event

interface ConsentInfoProvider {

    fun decorate(eventBuilder: Event.SimpleEventBuilder)

}
