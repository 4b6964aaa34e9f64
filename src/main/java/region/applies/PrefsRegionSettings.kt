/*
 * Backs the three region settings with consent preferences. The region and its source are stored
 * as their integer codes through the two converters, and the vendor list version is stored as a
 * plain integer. When nothing is stored, the defaults are UNKNOWN, MANUAL and -1.
 */
package region.applies

import com.f2prateek.rx.preferences2.Preference
import consent.settings.ConsentPrefs

class PrefsRegionSettings(private val prefs: ConsentPrefs) : RegionSettings {
    override fun getRegionSource(): Preference<RegionSource> {
        return prefs.getObject("region_source", RegionSource.MANUAL, RegionSourceSerializer())
    }

    override fun getServerGdprVendorListVersion(): Preference<Int> {
        return prefs.getIntegerWithDefault("serverGdprVendorListVersion", -1)
    }

    override fun getRegion(): Preference<Region> {
        return prefs.getObject("region", Region.UNKNOWN, RegionSerializer())
    }

    class RegionSerializer : Preference.Converter<Region> {
        override fun deserialize(serialized: String): Region {
            // A stored string that is not a number becomes null, which fromInt maps to UNKNOWN. A
            // stored "2" reads back as US_CA.
            val integer = serialized.toIntOrNull()
            return Region.fromInt(integer)
        }

        override fun serialize(value: Region): String {
            return value.code.toString()
        }
    }

    class RegionSourceSerializer : Preference.Converter<RegionSource> {
        override fun deserialize(serialized: String): RegionSource {
            val integer = serialized.toIntOrNull()
            return RegionSource.fromCode(integer)
        }

        override fun serialize(value: RegionSource): String {
            return value.code.toString()
        }
    }
}
