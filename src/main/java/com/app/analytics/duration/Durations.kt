package com.app.analytics.duration

import analytics.timestep.TimeStep
import analytics.timestep.formatSteps

/**
 * Durations for analytics events, written in [TimeStep] buckets.
 */
internal object Durations {

    /**
     * Time from [start] to [end] in [timeStep] units; a negative span counts as zero.
     */
    fun calculate(start: Long, end: Long, timeStep: TimeStep): String =
        (end - start).coerceAtLeast(0L).formatSteps(timeStep)
}
