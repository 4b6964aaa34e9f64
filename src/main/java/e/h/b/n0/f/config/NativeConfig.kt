/*
 * Read-only view of the native ad settings.
 */
package e.h.b.n0.f.config

/**
 * Native ad settings from the ads config: the switch, the placements that may show native ads and
 * the retry delays in milliseconds.
 */
interface NativeConfig {

    fun isEnabled(): Boolean

    val placements: Set<String>

    val retryStrategyDelays: List<Long>

    /**
     * An exact, case-sensitive membership test on placements; the isEnabled switch is not
     * consulted here.
     */
    fun isPlacementEnabled(placement: String): Boolean = placement in placements
}
