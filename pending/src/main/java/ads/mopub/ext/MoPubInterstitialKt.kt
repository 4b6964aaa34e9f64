package ads.mopub.ext

import app.ads.mediation.getAdNetwork
import app.ads.mediation.getCreativeIdentifier
import app.ads.mediation.getMergedServerExtras
import app.ads.mediation.getNetworkRevenue
import app.waterfall.WaterfallData
import com.lorrafen.ads.AdNetwork
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.network.ImpressionData

/**
 * Each property reads through adViewController and its current adResponse, so it is null until a
 * response has been loaded and reflects only the latest response.
 */
val MoPubInterstitial.adNetwork: AdNetwork?
    get() = adViewController?.adResponse?.getAdNetwork()

val MoPubInterstitial.adNetworkName: String?
    get() = adViewController?.adResponse?.getCreativeIdentifier()

val MoPubInterstitial.price: Double?
    get() = adViewController?.adResponse?.getNetworkRevenue()

val MoPubInterstitial.impressionData: ImpressionData?
    get() = adViewController?.adResponse?.impressionData

/**
 * Server extras as merged by getMergedServerExtras; null when no response is loaded, not an empty
 * map.
 */
val MoPubInterstitial.extras: Map<String, String>?
    get() = adViewController?.adResponse?.getMergedServerExtras()

/**
 * Taken from the controller rather than the ad response, so it can be present without a loaded
 * response.
 */
val MoPubInterstitial.waterfallData: WaterfallData?
    get() = adViewController?.waterfallData
