/*
 * Base for the Facebook pre-bid adapters: readiness, app id and bidder token come from the shared
 * FacebookWrapper, while enablement and placement come from the config each subclass supplies.
 * AbstractFacebookBidder reads these values when it builds each request.
 */
package app.ads.facebook.prebid

import ads.manager.AdNetworkRegistry
import adapter.BaseBidAdapter
import android.content.Context
import app.ads.facebook.FacebookWrapper
import app.ads.facebook.prebid2.FacebookPreBidConfig as PreBidConfig
import com.lorrafen.ads.AdNetwork

internal abstract class FacebookPreBidAdapter(
    private val facebookWrapper: FacebookWrapper,
    val context: Context,
) : BaseBidAdapter(
    context = context,
    adNetwork = AdNetwork.FACEBOOK,
    adGroupName = "Facebook PreBid",
    adUnitName = "Facebook PreBid"
) {
    val adapterId: String = "fb_pf"
    override val isEnabled: Boolean get() = config.isEnabled
    override val isInitialized: Boolean get() = facebookWrapper.isInitialized
    val appId: String get() = facebookWrapper.appId
    val placement: String get() = config.placement
    val bidderToken: String get() = facebookWrapper.bidderToken
    /**
     * Test mode follows the same registry check the wrapper uses for the SDKs' test flags.
     */
    val isTestModeEnabled: Boolean get() = AdNetworkRegistry.isAllowed(AdNetwork.FACEBOOK)

    abstract val config: PreBidConfig
}
