// Stand-in for the Verizon Ads SDK (com.verizon.ads.nativeplacement); the README names it.
package com.verizon.ads.nativeplacement

import com.verizon.ads.AdSession
import com.verizon.ads.ErrorInfo

/** Loads native ads for a placement; a request's result comes back through [j] (fetch) or [p] (load). */
class NativeAdFactory(val placementId: String) {
    /** Results of the requests, in arrival order: the session, or null with its error. */
    val results = mutableListOf<Pair<AdSession?, ErrorInfo?>>()

    fun j(request: NativeAdRequest, adSession: AdSession?, errorInfo: ErrorInfo?, adSizeIsInvalid: Boolean) {
        results += if (errorInfo == null && !adSizeIsInvalid) adSession to null else null to errorInfo
    }

    fun p(request: NativeAdRequest, adSession: AdSession?, errorInfo: ErrorInfo?, adSizeIsInvalid: Boolean) =
        j(request, adSession, errorInfo, adSizeIsInvalid)

    /** One ad request of the factory. */
    class NativeAdRequest
}
