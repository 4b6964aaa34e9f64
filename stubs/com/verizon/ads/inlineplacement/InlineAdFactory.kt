// Stand-in for the Verizon Ads SDK (com.verizon.ads.inlineplacement); the README names it.
package com.verizon.ads.inlineplacement

import com.verizon.ads.AdSession
import com.verizon.ads.ErrorInfo

/** Loads inline (banner) ads for a placement; a request's result comes back through [q] (fetch) or [w] (load). */
class InlineAdFactory(val placementId: String) {
    /** Results of the requests, in arrival order: the session, or null with its error. */
    val results = mutableListOf<Pair<AdSession?, ErrorInfo?>>()

    fun q(request: InlineAdRequest, adSession: AdSession?, errorInfo: ErrorInfo?, adSizeIsInvalid: Boolean) {
        results += if (errorInfo == null && !adSizeIsInvalid) adSession to null else null to errorInfo
    }

    fun w(request: InlineAdRequest, adSession: AdSession?, errorInfo: ErrorInfo?, adSizeIsInvalid: Boolean) =
        q(request, adSession, errorInfo, adSizeIsInvalid)

    /** One ad request of the factory. */
    class InlineAdRequest
}
