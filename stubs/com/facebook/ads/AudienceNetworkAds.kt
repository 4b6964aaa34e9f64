// Stand-in for the Facebook Audience Network SDK (the README names it): only the members the project calls.
package com.facebook.ads

import android.content.Context

/** Stand-in for the Audience Network start. */
object AudienceNetworkAds {
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context) {
        // Marked started at once in this stub; the Audience Network SDK finishes starting
        // asynchronously.
        initialized = true
    }

    @JvmStatic
    fun isInitialized(context: Context): Boolean = initialized
}
