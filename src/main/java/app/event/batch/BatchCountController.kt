package app.event.batch

import io.reactivex.Observable

/**
 * Keeps a running count of stored batchable events for one event type.
 */
internal interface BatchCountController {

    /**
     * Resets current count to 0
     */
    fun reset()

    /**
     * Provides current count as Observable <Long>
     */
    fun getCount(): Observable<Long>

    /**
     * Syncs current count from database
     * and updates internal observer
     */
    fun sync()

    /**
     * Should be called every time count has been changed.
     * [delta] Should be positive for inserts and negative for deletes.
     */
    fun onEventCountChanged(delta: Int)

}
