/*
 * Contract for loading the vendor list, its version and language, and update events.
 */
package app.consent.vendorlist.data

import io.reactivex.Observable
import io.reactivex.Single

interface ConsentSyncSource {
    fun loadVendorList(): Single<VendorListData>
    fun getVendorListVersion(): Int
    fun getLanguage(): String
    fun getVendorListUpdates(): Observable<Unit>
}
