package ets.events

/**
 * Provides event storage management.
 */
interface EtsEventStore {

    /**
     * Removes all events.
     */
    fun flush()

    /**
     * Adds a new event to the storage.
     */
    fun save(event: EtsEvent): Long
}
