/*
 * Stores impression details as a data class and adds them to analytics events. The impression id
 * decorates the builder first, then type, networkName and creativeId entries are put as strings.
 */
package safety.info

import ads.manager.AdType
import analytics.event.Event
import app.ads.impression.ImpressionId
import com.lorrafen.ads.AdNetwork

data class SafetyInfoImpl(
    override val id: ImpressionId,
    override val adType: AdType,
    override val creativeId: String,
    override val adNetwork: AdNetwork
) : SafetyInfo {

    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        id.decorate(eventBuilder)
        eventBuilder.putString("type", adType)
        eventBuilder.putString("networkName", adNetwork)
        eventBuilder.putString("creativeId", creativeId)
    }
}
