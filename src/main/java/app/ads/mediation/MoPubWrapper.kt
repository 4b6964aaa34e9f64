package app.ads.mediation

import e.h.b.sdk.AdSdk
import mopub.sdk.config.MoPubConfig

/**
 * Wrapper for the MoPub SDK, to use with rx.
 */
interface MoPubWrapper : AdSdk<MoPubConfig> {

    /**
     * Rx stream of the MoPub SDK; the rewarded listener is attached through it.
     */
    val initCompletable: io.reactivex.Completable

    /**
     * Asked per ad unit, since one SDK instance serves several units.
     */
    fun isRequestAllowed(adUnit: String): Boolean
}
