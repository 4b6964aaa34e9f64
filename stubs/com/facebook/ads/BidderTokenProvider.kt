// Stand-in for the Facebook Audience Network SDK (the README names it): only the members the project calls.
package com.facebook.ads

import android.content.Context
import java.util.UUID

/** Gives the token that bid requests carry: one per app run, empty before the SDK starts. */
object BidderTokenProvider {
    private val token by lazy { UUID.randomUUID().toString() }

    /**
     * This stub's token is just the package name and a UUID; the SDK's token is an opaque string.
     */
    @JvmStatic
    fun getBidderToken(context: Context): String? =
        if (AudienceNetworkAds.isInitialized(context)) "${context.packageName}:$token" else null
}
