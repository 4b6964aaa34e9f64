/*
 * Base bid adapter for Smaato prebidding. Subclasses supply the config through getConfig, and
 * adSpaceId and isEnabled are read from it on every access. Initialization state comes from the
 * shared SmaatoWrapper.
 */
package ads.smaato.prebid

import adapter.BaseBidAdapter
import ads.smaato.SmaatoWrapper
import ads.smaato.prebid.config.SmaatoPreBidConfig
import android.content.Context
import com.lorrafen.ads.AdNetwork

internal abstract class SmaatoPreBidProvider(
    private val smaatoWrapper: SmaatoWrapper,
    private val context: Context
) : BaseBidAdapter(
    context = context,
    adNetwork = AdNetwork.SMAATO,
    adGroupName = "Smaato PreBid",
    adUnitName = "Smaato PreBid"
) {

    abstract fun getConfig(): SmaatoPreBidConfig

    val adSpaceId: String
        get() = getConfig().adSpaceId

    override val isEnabled: Boolean get() = getConfig().isEnabled

    override val isInitialized: Boolean get() = smaatoWrapper.isInitialized
}
