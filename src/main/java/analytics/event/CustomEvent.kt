package analytics.event

import analytics.events.Analytics2
import android.os.Bundle

/**
 * Custom event decorator.
 */
class CustomEvent internal constructor(
    val event: Event,
    /**
     * Event info for global events that should be sent to services.
     */

    val eventInfo: EventInfo
) : Event by event, EventInfo by eventInfo {

    /**
     * A nullable argument is accepted, and null matches only if null is in the set.
     */
    fun containsService(service: String?) = services.contains(service)

    // Default implementations run on this decorator rather than on the wrapped objects.
    override fun hasData() = super<Event>.hasData()

    /**
     * The wrapped event's send would pass the inner event, not this decorator, to the consumer.
     */
    override fun send(consumer: Analytics2) = super<Event>.send(consumer)

    override fun hasAdjustToken() = super<EventInfo>.hasAdjustToken()

    /**
     * Equality covers both the wrapped event and its info; since EventImpl sets its timestamp at
     * creation, two separately built events can differ even with the same name and data.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomEvent) return false

        if (event != other.event) return false

        if (eventInfo != other.eventInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + eventInfo.hashCode()
        return result
    }

    /**
     * Event builder.
     */
    class CustomEventBuilder @JvmOverloads constructor(
        val name: String,
        data: Bundle = Bundle(),
        private val services: MutableSet<String> = mutableSetOf(),
        private var adjustToken: String? = null,
        private var gdprEvent: Boolean = false,
        private var aggregate: Boolean = false,
        private var immediate: Boolean = false,
        private var adEvent: Boolean = false
    ) : BundleEventBuilder<CustomEventBuilder>(data) {

        override fun self() = this

        /**
         * The info keeps the builder's mutable service set, so later withServices calls also
         * change events that were already built.
         */
        fun build(): CustomEvent {
            return CustomEvent(
                EventImpl(name, getData()),
                EventInfoImpl(services, adjustToken, gdprEvent, aggregate, immediate, adEvent)
            )
        }

        /**
         * Sets adjust token.
         *
         * @param adjustToken adjust Token.
         */
        fun withAdjustToken(adjustToken: String?) = apply {
            this.adjustToken = adjustToken
        }

        /**
         * Replaces the services the event is sent to with the given one.
         *
         * @param service the service to be sent to.
         */
        fun withService(service: String) = apply {
            withServices(service)
        }

        /**
         * Replaces the services the event is sent to.
         *
         * @param services services.
         */
        fun withServices(vararg services: String) = apply {
            // Clearing first makes this a replacement, not an addition; an empty call leaves no
            // services.
            this.services.clear()
            this.services.addAll(services)
        }
    }

    override fun toString(): String {
        return "CustomEvent(event=$event, eventInfo=$eventInfo)"
    }

    companion object CustomEventCompanion
}
