package ads.provider.mopub.banner

import app.core.ads.networks.mopub.getAdNetwork
import app.core.ads.networks.mopub.getCreativeIdentifier
import app.core.ads.networks.mopub.getMergedServerExtras
import app.core.ads.networks.mopub.getNetworkRevenue
import app.waterfall.WaterfallData
import com.lorrafen.ads.AdNetwork
import com.mopub.mobileads.MoPubView
import com.mopub.network.ImpressionData

/**
 * AdNetwork which served the current ad response of this view
 */
fun MoPubView.getAdNetwork(): AdNetwork? =
    adResponse?.getAdNetwork()

/**
 * Creative identifier of the current ad response
 */
fun MoPubView.getCreativeId(): String? =
    adResponse?.getCreativeIdentifier()

/**
 * Publisher revenue of the current ad response, if available
 */
fun MoPubView.getPublisherRevenue(): Double? =
    adResponse?.getNetworkRevenue()

/**
 * MoPub ImpressionData of the current ad response, if available
 */
fun MoPubView.getImpressionData(): ImpressionData? =
    adResponse?.impressionData

/**
 * Line items of the current ad response
 */
fun MoPubView.getLineItems(): Map<String, String>? =
    adResponse?.getMergedServerExtras()

/**
 * WaterfallData collected by the view's ad controller
 */
fun MoPubView.getWaterfallData(): WaterfallData? =
    adViewController?.waterfallData
