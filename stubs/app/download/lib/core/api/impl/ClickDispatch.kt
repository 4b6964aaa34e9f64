// Stand-in for the Pangle SDK (its inner click handling, under the package names the first commit gives it); the README names it.
package app.download.lib.core.api.impl

import android.content.Context
import android.util.Log
import app.ads.sdk.base.core.AdModel

/** How clicks on download ads are handled. */
class AdClickConfig

/** Handles a click that has no link (the SDK's download flow): here it is logged. */
class ClickDispatcher private constructor(private val adModel: AdModel, private val slotId: String) {
    fun start() {
        Log.i("Pangle", "dispatch click of slot $slotId")
    }

    companion object {
        @JvmStatic
        fun create(context: Context, adModel: AdModel, slotId: String) = ClickDispatcher(adModel, slotId)
    }
}
