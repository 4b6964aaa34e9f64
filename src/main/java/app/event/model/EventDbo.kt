package app.event.model

/**
 * Internal DBO for storing events data in db
 * [id] Record id
 * [timestamp] Event creation timestamp
 * [name] Event name
 * [payloadText] Json encoded Bundle
 * [isImmediate] Should we push event immediately or include it into batching
 * [isAdEvent] Does this event relates to Ad
 */
internal data class EventDbo(
    var id: Long = 0,
    val timestamp: Long,
    val name: String,
    val payloadText: String,
    val isImmediate: Boolean,
    val isAdEvent: Boolean
)
