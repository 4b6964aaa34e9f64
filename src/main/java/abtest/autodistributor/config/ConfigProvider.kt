/*
 * Source of the auto-distributor config; the distributor treats an empty Maybe as nothing to
 * assign.
 */
package abtest.autodistributor.config

import io.reactivex.Maybe

internal interface ConfigProvider {
    fun loadConfig(): Maybe<AbAutoDistributorConfig>
}
