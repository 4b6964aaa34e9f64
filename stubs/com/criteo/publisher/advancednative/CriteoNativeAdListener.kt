// Stand-in for the Criteo Publisher SDK (the README names it): only the members the project calls.
package com.criteo.publisher.advancednative

import com.criteo.publisher.CriteoErrorCode

/** Events of a Criteo native ad. */
interface CriteoNativeAdListener {
    fun onAdReceived() {}
    fun onAdFailedToReceive(code: CriteoErrorCode) {}
    fun onAdImpression() {}
    fun onAdClicked() {}
    fun onAdLeftApplication() {}
}
