package ads.provider.mopub.banner

import app.ads.mediation.adNetwork
import app.ads.mediation.creativeIdentifier
import app.ads.mediation.mergedServerExtras
import app.ads.mediation.networkRevenue
import app.waterfall.WaterfallData
import com.lorrafen.ads.AdNetwork
import com.mopub.mobileads.MoPubView
import com.mopub.network.ImpressionData

/**
 * AdNetwork which served the current ad response of this view
 */
fun MoPubView.getAdNetwork(): AdNetwork? =
    adResponse?.adNetwork

/**
 * Creative identifier of the current ad response
 */
fun MoPubView.getCreativeId(): String? =
    adResponse?.creativeIdentifier

/**
 * Publisher revenue of the current ad response, if available
 */
fun MoPubView.getPublisherRevenue(): Double? =
    adResponse?.networkRevenue

/**
 * MoPub ImpressionData of the current ad response, if available
 */
fun MoPubView.getImpressionData(): ImpressionData? =
    adResponse?.impressionData

/**
 * Line items of the current ad response
 */
fun MoPubView.getLineItems(): Map<String, String>? =
    adResponse?.mergedServerExtras

/**
 * WaterfallData collected by the view's ad controller
 */
fun MoPubView.getWaterfallData(): WaterfallData? =
    adViewController?.waterfallData
