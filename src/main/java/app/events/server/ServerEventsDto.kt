/*
 * Gson-mapped wrapper for an "events" array of ServerEventDto; a missing array leaves events null.
 */
package app.events.server

import com.google.gson.annotations.SerializedName

class ServerEventsDto(

    @SerializedName("events")
    val events: List<ServerEventDto>? = null

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerEventsDto) return false
        if (events != other.events) return false
        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, while an empty list hashes to 1 under the List contract, which
        // matches equals telling them apart.
        return events?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ServerEventsDto(events=$events)"
    }
}
