/*
 * Extension functions that read single fields from the ad response the wrapper holds for an ad
 * unit. Each one returns null when there is no response for that unit or when the field itself is
 * null.
 */
package ads.rewarded.mopub

import com.lorrafen.ads.AdNetwork
import com.mopub.network.ImpressionData
import app.ads.mediation.MoPubRewardedWrapper
import app.ads.mediation.adNetwork
import app.ads.mediation.creativeIdentifier
import app.ads.mediation.mergedServerExtras
import app.ads.mediation.networkRevenue

internal fun MoPubRewardedWrapper.getAdNetwork(adUnit: String): AdNetwork? {
    return getAdResponse(adUnit)?.adNetwork
}

internal fun MoPubRewardedWrapper.getAdNetworkName(adUnit: String): String? {
    return getAdResponse(adUnit)?.creativeIdentifier
}

internal fun MoPubRewardedWrapper.getAdPrice(adUnit: String): Double? {
    return getAdResponse(adUnit)?.networkRevenue
}

internal fun MoPubRewardedWrapper.getImpressionData(adUnit: String): ImpressionData? {
    return getAdResponse(adUnit)?.impressionData
}

internal fun MoPubRewardedWrapper.getExtras(adUnit: String): Map<String, String>? {
    return getAdResponse(adUnit)?.mergedServerExtras
}
