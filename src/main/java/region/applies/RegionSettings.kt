/*
 * Supplies the preferences for region, region source and server vendor list version that
 * AppliesProviderImpl reads and writes.
 */
package region.applies

import com.f2prateek.rx.preferences2.Preference

interface RegionSettings {
    fun getRegionSource(): Preference<RegionSource>
    fun getServerGdprVendorListVersion(): Preference<Int>
    fun getRegion(): Preference<Region>
}
