package ets.events

/**
 * Provides deletion of events from database.
 */
internal interface EtsEventDeleter {

    /**
     * Deletes old events that were stored before timestamp
     */
    fun deleteBefore(timestamp: Long): Int
}
