package analytics.timestep

import java.util.Locale
import kotlin.math.roundToInt

/**
 * Round to the nearest TimeStep value that could have 'half-step'
 * @return Float value that could be x.0 or x.5 if STEP_05S used
 */

internal fun Long.toFloatSteps(step: TimeStep): Float {
    // 1_250 ms at STEP_05S: 2.5 rounds to 3, and 3 * 0.5 gives 1.5.
    val value = (this / step.durationMs.toFloat()).roundToInt()

    val multiplier = when (step) {
        TimeStep.STEP_01S -> 0.1f
        TimeStep.STEP_05S -> 0.5f
        else -> 1.0f
    }

    return value * multiplier
}

/**
 * Round to the nearest TimeStep value that is integer
 * @return Long value
 */

internal fun Long.toLongSteps(step: TimeStep): Long {
    // 12_000 ms at STEP_5S: 2.4 rounds to 2, and 2 * 5 gives 10 seconds.
    val value = (this / step.durationMs.toFloat()).roundToInt().toLong()

    val modifier = when (step) {
        TimeStep.STEP_5S -> 5
        TimeStep.STEP_30S -> 30
        else -> 1
    }

    return value * modifier
}

/**
 * Formats the time left until [from] in [timeStep] units.
 * Values outside of 0 until [from] produce zero.
 */
internal fun Long.formatRemaining(from: Long, timeStep: TimeStep): String {
    // At 3_000 with from = 10_000 and STEP_1S, the result is "7".
    val remaining = if (this in 0 until from) from - this else 0L

    return remaining.formatSteps(timeStep)
}

/**
 * Provides string representation of steps
 * Smooth mode adds decimal point, otherwise converts to integer value
 */
internal fun Long.formatSteps(timeStep: TimeStep): String {
    return if (timeStep.smooth) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale.
        String.format(Locale.US, "%.1f", toFloatSteps(timeStep))
    } else {
        toLongSteps(timeStep).toString()
    }
}
