/*
 * Adds the stored region to an analytics event as the integer "applies", reading it from the
 * provider on every decorate call.
 */
package consent.events

import analytics.provider.ConsentInfoProvider
import analytics.event.Event
import region.applies.AppliesProvider
import region.applies.Region

class AppliesEventProvider(private val appliesProvider: AppliesProvider) : ConsentInfoProvider {
    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putInt("applies", regionCode(appliesProvider.getRegion()))
    }

    /**
     * The numbers match Region.code for each entry, so EU gives 1. The when is exhaustive, so a
     * new Region will not compile until it is mapped here.
     */
    private fun regionCode(region: Region) = when (region) {
        Region.UNKNOWN -> -1
        Region.OTHER -> 0
        Region.EU -> 1
        Region.US_CA -> 2
    }
}
