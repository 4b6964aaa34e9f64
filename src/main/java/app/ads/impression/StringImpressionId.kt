/*
 * Wraps a caller-supplied string as an impression id and writes it to events under impression_id.
 * Instances compare by that string, so equal text means equal ids and equal hashes.
 */
package app.ads.impression

import analytics.event.Event

/**
 * Impression id based on a [String].
 */
class StringImpressionId(
    override val id: String
) : ImpressionId {

    override fun decorate(
        eventBuilder: Event.SimpleEventBuilder
    ) {
        eventBuilder
            .putString("impression_id", id)
    }

    override fun toString(): String = "id=$id"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringImpressionId) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

}
