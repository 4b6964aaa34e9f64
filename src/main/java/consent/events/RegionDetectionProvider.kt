/*
 * Reports how the region was set, as the string "region_detection". A manually set region gives
 * "no_response", and a server-set region gives a name for that region.
 */
package consent.events

import analytics.provider.ConsentInfoProvider
import analytics.event.Event
import region.applies.AppliesProvider
import region.applies.Region
import region.applies.RegionSource

class RegionDetectionProvider(private val appliesProvider: AppliesProvider) : ConsentInfoProvider {
    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        val source = appliesProvider.getRegionSource()
        // The source is checked first, and with MANUAL the stored region is never read, so a
        // user-chosen EU still gives "no_response".
        val regionString = when (source) {
            RegionSource.MANUAL -> "no_response"
            RegionSource.SERVER -> regionName(appliesProvider.getRegion())
        }
        eventBuilder.putString("region_detection", regionString)
    }

    private fun regionName(region: Region): String {
        return when (region) {
            Region.OTHER -> "non_eu_server"
            Region.EU -> "eu_server"
            Region.US_CA -> "ca_server"
            // Region.fromInt falls back to UNKNOWN, so a server header with a code it does not
            // know reaches this branch with a SERVER source.
            Region.UNKNOWN -> ""
        }
    }
}
