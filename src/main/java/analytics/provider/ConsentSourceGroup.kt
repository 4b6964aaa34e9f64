/*
 * Composite provider: passes one builder to each set member in iteration order; an empty set
 * changes nothing.
 */
package analytics.provider

import analytics.event.Event

internal class ConsentSourceGroup(
        private val providers: Set<ConsentInfoProvider>) : ConsentInfoProvider {

    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        providers.forEach {
            it.decorate(eventBuilder)
        }
    }

}
