/*
 * Adds per-ad-type ad unit ID lookup to the MoPub wrapper.
 */
package ads.provider.mopub

import ads.manager.AdType
import app.ads.mediation.MoPubWrapper

internal interface MoPubMediator : MoPubWrapper {

    fun getAdUnitId(adType: AdType): String

}
