/*
 * Declares how to read, set, observe and refresh the stored region, where it came from, and the
 * server's GDPR vendor list version.
 */
package region.applies

import io.reactivex.Observable
import io.reactivex.Single

interface AppliesProvider {
    fun getRegionSource(): RegionSource
    fun setRegion(value: Region)
    fun observeRegion(): Observable<Region>
    fun getServerGdprVendorListVersion(): Int
    fun refreshRegion(): Single<Region>
    fun observeServerGdprVendorListVersion(): Observable<Int>
    fun getRegion(): Region
}
