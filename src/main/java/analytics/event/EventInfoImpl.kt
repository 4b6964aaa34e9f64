/*
 * Data holder for EventInfo whose equality compares all six fields.
 */
package analytics.event

internal data class EventInfoImpl(
    override val services: Set<String>,
    override val adjustToken: String?,
    override val gdprEvent: Boolean,
    override val aggregate: Boolean,
    override val immediate: Boolean,
    override val adEvent: Boolean
) : EventInfo
