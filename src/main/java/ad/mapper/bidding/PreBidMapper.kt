/*
 * Base for the per-format BidMachine pre-bid mappers. The only value mapped is the enabled flag,
 * which comes from the network-enabled check for the subclass's ad type with the pre-bid provider.
 */
package ad.mapper.bidding

import e.h.b.bidmachine.config.BidMachinePreBidConfig
import e.h.b.bidmachine.config.BidMachinePreBidConfigImpl
import ads.config.dto.AdsConfigDto
import ads.manager.AdProvider
import ads.manager.AdType
import app.ads.config2.isNetworkEnabled
import com.lorrafen.ads.AdNetwork

abstract class PreBidMapper(
    private val adType: AdType
) {

    fun isAllowed(dto: AdsConfigDto?): Boolean = dto.isNetworkEnabled(
        adType = adType,
        adProvider = AdProvider.PREBID,
        network = AdNetwork.BIDMACHINE
    )

    fun map(dto: AdsConfigDto?): BidMachinePreBidConfig =
        BidMachinePreBidConfigImpl(isEnabled = isAllowed(dto))
}
