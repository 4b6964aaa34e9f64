/*
 * Holds the wait limit in seconds and the test-to-group map that gets assigned.
 */
package abtest.autodistributor.config

internal data class AbAutoDistributorConfig(
    val timeoutSeconds: Long,
    val tests: Map<String, String>
)
