package analytics.timestep

/**
 * Enum of possible scales: 100ms, 500ms, 1s... etc
 * @property smooth set 'true' to have non-integer steps
 * @property durationMs duration in milliseconds
 */

internal enum class TimeStep(
    val smooth: Boolean,
    val durationMs: Long
) {
    STEP_1MS(false, 1),
    STEP_01S(true, 100),
    STEP_05S(true, 500),
    STEP_1S(false, 1_000),
    STEP_5S(false, 5_000),
    STEP_30S(false, 30_000),
    STEP_1M(false, 60_000),
    /**
     * 60_000 * 60 = 3_600_000 ms, one hour.
     */
    STEP_1H(false, 60_000 * 60);
}
