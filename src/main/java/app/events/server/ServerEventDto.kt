/*
 * Gson-mapped form of one server event, mapping the single-letter JSON keys "e", "p" and "n" to
 * named properties. Every property is nullable and defaults to null, so a missing key leaves it
 * null.
 */
package app.events.server

import com.google.gson.annotations.SerializedName

class ServerEventDto(

    @SerializedName("e")
    val eventNameOrToken: String? = null,
    @SerializedName("p")
    val params: Map<String, Any?>? = null,
    @SerializedName("n")
    val network: String? = null

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerEventDto) return false
        if (eventNameOrToken != other.eventNameOrToken) return false
        // Map equality compares entries by key and value, regardless of order.
        if (params != other.params) return false
        if (network != other.network) return false
        return true
    }

    override fun hashCode(): Int {
        // Null properties hash as 0, which is consistent with equals treating two nulls as equal.
        var result = eventNameOrToken?.hashCode() ?: 0
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (network?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ServerEventDto(eventNameOrToken=$eventNameOrToken, params=$params, network=$network)"
    }
}
