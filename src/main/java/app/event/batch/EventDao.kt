package app.event.batch

import app.event.model.EventDbo

internal interface 
/**
 * Storage for event records, split by the ad flag into two independent groups.
 */
EventDao {

    /**
     * Retrieve event by its id
     */
    fun getById(eventId: Long): EventDbo

    /**
     * Returns batch of events for send request
     * [limit] Limit of records per time
     * [isAdEvent] Return only ad/other event type records
     */
    fun getBatch(limit: Int, isAdEvent: Boolean): List<EventDbo>

    /**
     * Returns current events count
     * [isAd] If true returns Ad events count, false -> others
     */
    fun countByType(isAd: Boolean): Long

    /**
     * Insert regular event
     */
    fun insert(eventDbo: EventDbo): Long

    /**
     * Delete a sent event
     */
    fun delete(eventDbo: EventDbo)

    /**
     * Insert event copy
     */
    fun insertCopy(eventDbo: EventDbo)

    /**
     * Batch delete of given events
     */
    fun deleteBatch(events: List<EventDbo>)

    /**
     * Clears stored events
     */
    fun clear()

    /**
     * Remove events older than specified date
     * Returns count of removed records
     */
    fun deleteOlderThan(timestamp: Long): Int

    /**
     * Removes all records
     */
    fun deleteAll()

}
