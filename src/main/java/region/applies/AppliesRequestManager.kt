/*
 * Fetches region data as a Single. AppliesProviderImpl stores the result on success and keeps its
 * old values on error.
 */
package region.applies

import io.reactivex.Single

interface AppliesRequestManager {
    fun requestAppliesData(): Single<AppliesData>
}
