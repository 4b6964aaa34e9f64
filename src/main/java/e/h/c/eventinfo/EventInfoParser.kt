/*
 * Turns one CSV row into an EventInfo, treating a flag column as enabled only when it holds
 * exactly 1. The adjust, facebook, firebase and ets flags become client names in a set. The token
 * passes through unchanged, and the remaining flags become booleans.
 */
package e.h.c.eventinfo

import analytics.event.EventInfo
import analytics.event.EventInfoImpl
import org.apache.commons.csv.CSVRecord

internal object EventInfoParser {

    /**
     * Example: "1" is true, while "true", " 1" or an empty cell is false.
     */
    private fun isEnabledFlag(value: String) = value == "1"

    internal fun parseRecord(record: CSVRecord): EventInfo? {
        val isGdpr = record[EventColumn.GDPR]
        val adJustToken = record[EventColumn.ADJUST_TOKEN]

        val isAdjust = record[EventColumn.ADJUST]
        val isFacebook = record[EventColumn.FACEBOOK]
        val isFirebase = record[EventColumn.FIREBASE]
        val isAggregate = record[EventColumn.AGGREGATE]

        val isEts = record[EventColumn.ETS]
        val isImmediate = record[EventColumn.IMMEDIATE]
        val isAdEvent = record[EventColumn.AD_EVENT]

        val clients = mutableSetOf<String>()

        if (isEnabledFlag(isAdjust)) {
            clients.add("adjust")
        }
        if (isEnabledFlag(isFacebook)) {
            clients.add("facebook")
        }
        if (isEnabledFlag(isFirebase)) {
            clients.add("firebase")
        }
        if (isEnabledFlag(isEts)) {
            clients.add("ets")
        }

        // Arguments are passed by position, so their order must match the EventInfoImpl
        // constructor's parameters.
        return EventInfoImpl(
            clients,
            adJustToken,
            isEnabledFlag(isGdpr),
            isEnabledFlag(isAggregate),
            isEnabledFlag(isImmediate),
            isEnabledFlag(isAdEvent)
        )
    }
}
