/*
 * Initializes IronSource for interstitial and rewarded video units when constructed, with the app
 * id returned by IronSourceRouter.getAppIdFromManifest.
 */
package app.ads.init

import android.content.Context
import com.mopub.mobileads.IronSourceRouter
import com.ironsource.mediationsdk.IronSource

internal class IronSourceInitializer(context: Context) {

    init {
        val adFormats = arrayOf(
            IronSource.AD_UNIT.INTERSTITIAL,
            IronSource.AD_UNIT.REWARDED_VIDEO
        )

        val appId = IronSourceRouter.getAppIdFromManifest(context)
        IronSource.init(context, appId, *adFormats)
    }

}
