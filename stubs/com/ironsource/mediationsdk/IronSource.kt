// Stand-in for the IronSource SDK (com.ironsource.mediationsdk.IronSource); the README names it.
package com.ironsource.mediationsdk

import android.content.Context

/** Initialisation with an app key and ad units, and the consent values the host sets. */
object IronSource {
    /**
     * Only two units here; the real IronSource.AD_UNIT also has OFFERWALL and BANNER.
     */
    enum class AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    /** Ad units initialised, none while the app key is empty. */
    var initializedAdUnits: Set<AD_UNIT> = emptySet()
        private set
    var consent: Boolean? = null
        private set
    val metaData = mutableMapOf<String, String>()

    @JvmStatic
    fun init(context: Context, appKey: String?, vararg adUnits: AD_UNIT) {
        initializedAdUnits = if (appKey.isNullOrEmpty()) emptySet() else adUnits.toSet()
    }

    @JvmStatic
    fun setConsent(consent: Boolean) {
        this.consent = consent
    }

    @JvmStatic
    fun setMetaData(key: String, value: String) {
        metaData[key] = value
    }
}
