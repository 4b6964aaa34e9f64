package analytics.events

import analytics.event.Event

/**
 * Consumer of analytics events.
 */
interface Analytics2 {

    /**
     * Called every time an [Event] should be consumed.
     * @param event another [Event].
     */
    fun consume(event: Event)
}
