/*
 * Turns a named event and its parameters into an analytics event. It adds the consent info through
 * the provider and sends it at once.
 */
package consent.ui.page.logging

import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import analytics.event.Event

internal class EventLoggerImpl(
    private val analytics: Analytics2,
    private val consentInfoProvider: ConsentInfoProvider
) : EventLogger {

    override fun logEvent(eventName: String, params: Map<String, String>) {
        Event.SimpleEventBuilder(eventName).apply {
            // The "name" key is dropped, so {"name":"x","step":"2"} sends only step=2.
            params
                .filterNot { it.key == "name" }
                .forEach { (key, value) -> putString(key, value) }

            consentInfoProvider.decorate(this)
        }.build().send(analytics)
    }
}
