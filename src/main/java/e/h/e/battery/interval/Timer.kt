package e.h.e.battery.interval

/**
 * Only stopping is exposed here; starting is left to implementations such as IntervalTimer.
 */
internal interface Timer {

    /**
     * Stop the timer.
     * If it is not running, do nothing.
     */
    fun stop()
}
