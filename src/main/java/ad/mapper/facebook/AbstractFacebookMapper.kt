/*
 * Base for the per-format Facebook pre-bid mappers. map asks the subclass for a placement id, then
 * derives the enabled flag from that id and from the network check for its ad type.
 */
package ad.mapper.facebook

import ads.config.dto.AdsConfigDto
import ads.manager.AdProvider
import ads.manager.AdType
import app.ads.facebook.prebid2.FacebookPreBidConfig
import app.ads.facebook.prebid2.FacebookPreBidConfigImpl
import app.ads.config2.isNetworkEnabled
import com.lorrafen.ads.AdNetwork

abstract class AbstractFacebookMapper(
    private val adType: AdType
) {

    fun isAllowed(dto: AdsConfigDto?, placementId: String): Boolean {
        // An empty placement short-circuits to false without consulting the dto, so a config
        // enabled for Facebook but missing the placement stays disabled.
        return if (placementId.isEmpty()) {
            false
        } else {
            dto.isNetworkEnabled(
                adType = adType,
                adProvider = AdProvider.PREBID,
                network = AdNetwork.FACEBOOK
            )
        }
    }

    fun map(dto: AdsConfigDto?): FacebookPreBidConfig {
        val placementId = getPlacementId(dto)
        val isEnabled = isAllowed(dto, placementId)

        return FacebookPreBidConfigImpl(
            isEnabled = isEnabled,
            placement = placementId
        )
    }

    abstract fun getPlacementId(dto: AdsConfigDto?): String
}
