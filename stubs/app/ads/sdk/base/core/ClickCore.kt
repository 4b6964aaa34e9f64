// Stand-in for the Pangle SDK (its inner click handling, under the package names the first commit gives it); the README names it.
package app.ads.sdk.base.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.download.lib.core.api.impl.AdClickConfig
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** An ad as the click handling sees it: its link, whether it is the app's own, its interaction mode. */
open class AdModel(private val linkUrl: String?, private val internal: Boolean, private val interactionConfig: InteractionConfig?) {
    fun isInternal() = internal
    fun getLinkUrl() = linkUrl
    fun getInteractionConfig() = interactionConfig

    /** How a click is handled: 2 ends a click that nothing handled. */
    class InteractionConfig(private val mode: Int) {
        fun getMode() = mode
    }
}

/** Handles a click on an ad: opens its link. */
object AdClickHelper {
    /** Whether a click is being handled. */
    @Volatile
    var inClick = false
        private set

    @JvmStatic
    fun setInClick(value: Boolean) {
        inClick = value
    }

    /** Opens the ad's link in a browser; false when it has none. */
    @JvmStatic
    fun handleClick(
        context: Context, adModel: AdModel, adType: Int, nativeAd: TTNativeAd?, expressAd: TTNativeExpressAd?,
        source: String?, config: AdClickConfig?, internal: Boolean
    ): Boolean {
        val link = adModel.getLinkUrl()
        if (link.isNullOrEmpty()) return false
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}

/** The application context the SDK was started with. */
object AdContextProvider {
    @JvmStatic
    var context: Context? = null
}

/** The touch part of the click builders: where and when the finger went down and up. */
@Suppress("UNCHECKED_CAST")
abstract class TouchInfoBuilder<B : TouchInfoBuilder<B>> {
    protected val values = LinkedHashMap<String, Any?>()
    protected fun put(key: String, value: Any?): B = apply { values[key] = value } as B
    fun setDownX(v: Int) = put("downX", v)
    fun setDownY(v: Int) = put("downY", v)
    fun setUpX(v: Int) = put("upX", v)
    fun setUpY(v: Int) = put("upY", v)
    fun setDownTime(v: Long) = put("downTime", v)
    fun setUpTime(v: Long) = put("upTime", v)
}

/** Where and when a click happened. */
class ClickInfo private constructor(val values: Map<String, Any?>) {
    class ClickInfoBuilder : TouchInfoBuilder<ClickInfoBuilder>() {
        fun setPrimaryLocation(v: IntArray?) = put("primaryLocation", v?.toList())
        fun setSecondaryLocation(v: IntArray?) = put("secondaryLocation", v?.toList())
        fun setPrimarySize(v: IntArray?) = put("primarySize", v?.toList())
        fun setSecondarySize(v: IntArray?) = put("secondarySize", v?.toList())
        fun setToolType(v: Int) = put("toolType", v)
        fun setDeviceId(v: Int) = put("deviceId", v)
        fun setSource(v: Int) = put("source", v)
        fun setTag(v: String?) = put("tag", v)
        fun build() = ClickInfo(values.toMap())
    }
}

/** A click as an interceptor sees it: the touch and the clicked view's box. */
class ClickEventInfo private constructor(val values: Map<String, Any?>) {
    class ClickEventInfoBuilder : TouchInfoBuilder<ClickEventInfoBuilder>() {
        fun setViewX(v: Int) = put("viewX", v)
        fun setViewY(v: Int) = put("viewY", v)
        fun setViewWidth(v: Int) = put("viewWidth", v)
        fun setViewHeight(v: Int) = put("viewHeight", v)
        fun build() = ClickEventInfo(values.toMap())
    }
}
