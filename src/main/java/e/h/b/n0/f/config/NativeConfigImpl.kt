/*
 * Plain value holder behind NativeConfig; isEnabled returns the constructor flag unchanged.
 */
package e.h.b.n0.f.config

/**
 * Data class, so an equal config received again is recognised and ignored.
 */
data class NativeConfigImpl(
    private val enabled: Boolean,
    override val retryStrategyDelays: List<Long>,
    override val placements: Set<String>
) : NativeConfig {

    override fun isEnabled(): Boolean = enabled
}
