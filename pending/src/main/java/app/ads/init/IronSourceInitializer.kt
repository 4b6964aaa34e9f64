package app.ads.init

import android.content.Context
import com.mopub.mobileads.IronSourceRouter
import e.o.e.g0

internal class IronSourceInitializer(context: Context) {

    /**
     * Runs on construction; the app id is read from the manifest and both ad formats are passed in
     * one call.
     */
    init {
        val adFormats = arrayOf(
            g0.a_2.INTERSTITIAL,
            g0.a_2.REWARDED_VIDEO
        )

        val appId = IronSourceRouter.getAppIdFromManifest(context)
        g0.b(context, appId, *adFormats)
    }

}
