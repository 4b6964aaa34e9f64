/*
 * Base for PubNative PreBid adapters that reads enabled state and zone ID from the PreBidSettings
 * a subclass supplies. Initialization state comes from the wrapper, so the adapter reports ready
 * only once HyBid has initialized.
 */
package ads.pubnative.prebid

import adapter.BaseBidAdapter
import ads.pubnative.PubNativeWrapper
import ads.pubnative.config2.PreBidSettings
import android.content.Context
import com.lorrafen.ads.AdNetwork

/**
 * Base prebid provider for pubnative.
 */
internal abstract class PubNativeProvider(
    protected val wrapper: PubNativeWrapper,
    context: Context,
) : BaseBidAdapter(
    context = context,
    adNetwork = AdNetwork.PUBNATIVE,
    adGroupName = "PubNative PreBid",
    adUnitName = "PubNative PreBid"
) {

    abstract val config: PreBidSettings

    override val isEnabled: Boolean
        get() = config.isEnabled

    override val isInitialized: Boolean
        get() = wrapper.isInitialized

    val zoneId: String
        get() = config.zoneId

    val pricePrefix: String = "pn_pf"
}
