// Stand-in for the Verizon Ads SDK (com.verizon.ads.VASAds); the README names it.
package com.verizon.ads

object VASAds {
    /** Told when an ad request's session is ready and when its result arrives. */
    interface AdRequestListener {
        fun prepare(adSession: AdSession)

        fun onAdReceived(adSession: AdSession?, errorInfo: ErrorInfo?, adSizeIsInvalid: Boolean)
    }

    var privacyData: Map<String, Any> = emptyMap()
        private set

    @JvmStatic
    fun setPrivacyData(privacyData: Map<String, Any>) {
        this.privacyData = privacyData.toMap()
    }
}
