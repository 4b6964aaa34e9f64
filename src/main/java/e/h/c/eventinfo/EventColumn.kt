package e.h.c.eventinfo

/**
 * Declaration order is the CSV column order, because the parser uses this enum as the header.
 * Reordering entries changes which column each value is read from.
 */
internal enum class EventColumn {

    /**
     * Name of the event.
     */
    EVENT_NAME,

    /**
     * Should raised if event requires gdpr consent.
     */
    GDPR,

    /**
     * Should contain AdJust token for event.
     */
    ADJUST_TOKEN,

    /**
     * Raises if ajust is client.
     */
    ADJUST,

    /**
     * Raises if facebook is client.
     */
    FACEBOOK,

    /**
     * Raises if firebase is client.
     */
    FIREBASE,

    /**
     * Raises aggregation for event.
     */
    AGGREGATE,

    /**
     * Raises if ets is client.
     */
    ETS,

    /**
     * Raises if event should be send immediately.
     */
    IMMEDIATE,

    /**
     * Raises if event is an ad event.
     */
    AD_EVENT
}
