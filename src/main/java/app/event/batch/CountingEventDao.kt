package app.event.batch

import io.reactivex.Observable

/**
 * Adds an observable per-type count on top of the plain event store operations.
 */
internal interface CountingEventDao : EventDao {

    /**
     * Returns observable current count for requested type
     */
    fun countEvents(isAd: Boolean): Observable<Long>

}
