package ets.events

import io.reactivex.Observable

/**
 * Provides event storage management.
 */
internal interface EtsEventQueue {

    /**
     * Sends a batch of up to [count] stored events to the server.
     */
    fun send(count: Int, isImmediate: Boolean): Int

    /**
     * Observe current event count.
     */
    fun observeEventCount(isImmediate: Boolean): Observable<Long>
}
