// Stand-in for the Pangle SDK (its inner click handling, under the package names the first commit gives it); the README names it.
package app.ads.sdk.base.event

import android.content.Context
import android.util.Log
import app.ads.sdk.base.core.AdModel
import app.ads.sdk.base.core.ClickInfo

/** Whether the download dispatcher may take a click of the slot (any named slot may). */
object AdClickAllowChecker {
    @JvmStatic
    fun isAllowed(slotId: String?): Boolean = !slotId.isNullOrEmpty()
}

/** Reports click events (to the log). */
object ClickEventTracker {
    @JvmStatic
    fun reportClickEvent(
        context: Context, event: String, adModel: AdModel, info: ClickInfo?, slotId: String?, handled: Boolean, extras: Map<String, Any>?
    ) {
        Log.i("Pangle", "$event slot=$slotId handled=$handled ${info?.values} $extras")
    }
}
