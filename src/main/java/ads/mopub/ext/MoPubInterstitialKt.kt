/*
 * Extension properties that read ad metadata from a MoPubInterstitial through its
 * adViewController. Five of them go through the controller's current ad response, and
 * waterfallData reads the controller directly. Each one yields null when the controller is null,
 * and the first five also yield null when the response is null.
 */
package ads.mopub.ext

import app.ads.mediation.adNetwork
import app.ads.mediation.creativeIdentifier
import app.ads.mediation.mergedServerExtras
import app.ads.mediation.networkRevenue
import app.waterfall.WaterfallData
import com.lorrafen.ads.AdNetwork
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.network.ImpressionData

val MoPubInterstitial.adNetwork: AdNetwork?
    get() = adViewController?.adResponse?.adNetwork

/**
 * Returns the response's creativeIdentifier value.
 */
val MoPubInterstitial.adNetworkName: String?
    get() = adViewController?.adResponse?.creativeIdentifier

val MoPubInterstitial.price: Double?
    get() = adViewController?.adResponse?.networkRevenue

val MoPubInterstitial.impressionData: ImpressionData?
    get() = adViewController?.adResponse?.impressionData

val MoPubInterstitial.extras: Map<String, String>?
    get() = adViewController?.adResponse?.mergedServerExtras

val MoPubInterstitial.waterfallData: WaterfallData?
    get() = adViewController?.waterfallData
