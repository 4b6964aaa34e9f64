/*
 * Stores spent-time counters and exposes a stream of tick values.
 */
package app.spenttime

import io.reactivex.Observable

interface SpentTimeSettings {

    var spentTime: Long

    var lastTick: Long

    fun observeTicks(): Observable<Long>

}
