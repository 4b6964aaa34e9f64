/*
 * Creates a random UUID once per instance and uses it as the impression id under impression_id.
 * Without an equals override, instances compare by identity.
 */
package app.ads.impression

import analytics.event.Event
import java.util.UUID

internal class UuidImpressionId : ImpressionId {

    /**
     * Random UUID.
     */
    private val uuid = UUID.randomUUID().toString()

    override val id: String
        get() = uuid

    override fun decorate(
        eventBuilder: Event.SimpleEventBuilder
    ) {
        eventBuilder
            .putString("impression_id", id)
    }

    override fun toString(): String = "id=$id"
}
