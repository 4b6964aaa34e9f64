package app.spenttime

import g.b.o_2

/**
 * Persistent storage for accumulated spent time, observable as a tick stream.
 */
interface SpentTimeSettings {

    var spentTime: Long

    var lastTick: Long

    fun observeTicks(): o_2<Long>

}
