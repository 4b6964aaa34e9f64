/*
 * Contract shared by the timers: start, stop, and whether the timer has finished.
 */
package ads.timer

internal interface Timer {

    fun isFinished(): Boolean

    fun start()

    fun stop()
}
