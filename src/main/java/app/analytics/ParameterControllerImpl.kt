/*
 * Answers parameter requests that come from JavaScript. The engine calls the annotated methods
 * through the bridge registered at construction. Each request launches a coroutine in this
 * object's scope, which gathers a JSON parameter set from a collector or the VAST cache. The
 * result goes back by evaluating a script that calls the named callback. Only the power-save query
 * answers synchronously, returning its Boolean directly, so callbacks run later on whatever
 * dispatcher the injected scope uses.
 */
package app.analytics

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import app.cache.VastCache
import app.cache.VastCacheReader
import app.core.util.ext.evaluateJs
import app.core.util.ext.merge
import app.jsengine.JsBridge
import app.jsengine.JsEngine
import app.power.PowerSaveModeMonitor
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@SuppressLint("AddJavascriptInterface")
class ParameterControllerImpl(
    private val jsEngine: JsEngine,
    private val baseParameters: ParameterCollectorIf,
    private val vastParameters: ParameterCollectorIf,
    private val preloadedMraidParameters: ParameterCollectorIf,
    private val preloadedVastCache: VastCache,
    private val powerSaveModeListener: PowerSaveModeMonitor,
    scope: CoroutineScope
) : ParameterController, CoroutineScope {

    /**
     * Adds a coroutine name to the injected scope's context, so every launch below shares that
     * scope's job and dispatcher and is cancelled with it.
     */
    override val coroutineContext = scope.coroutineContext + CoroutineName("ParameterControllerImpl")

    /**
     * Registration needs the engine to also be a JsBridge, otherwise the cast throws during
     * construction.
     */
    init {
        (jsEngine as JsBridge).addJsInterface(this, "HYPRRequestParamListener")
    }

    /**
     * A coroutine wrapper for the {@link VastCacheReader#readParams( String)} function.
     *
     * @param vast the universal asset id
     * @return a JSONObject of parameters
     */
    suspend fun getVastParams(vast: String?): JSONObject {
        // A null or empty id falls back to the collector's generic VAST parameters instead of a
        // cache lookup.
        return if (vast.isNullOrEmpty()) {
            vastParameters.getParameters()
        } else {
            (preloadedVastCache as VastCacheReader).readParams(vast)
        }
    }

    /**
     * A coroutine wrapper for fetching the preloaded MRAID parameters.
     *
     * @return a JSONObject of parameters
     */
    suspend fun getMraidParams(): JSONObject {
        return preloadedMraidParameters.getParameters()
    }

    /**
     * Requests the base parameters for prerendering context.
     *
     * @param context the context message field
     * @param vast the VastAd json
     * @param callback the javascript callback method.
     */
    @JavascriptInterface
    override fun getCacheParams(context: String, vast: String?, callback: String) {
        launch {
            val params = JSONObject()
            // Both parameter sets are merged into one fresh object, so the callback receives a
            // single JSON argument after the quoted context.
            params.merge(getVastParams(vast))
            params.merge(getMraidParams())
            println(getVastParams(vast).toString())
            println(getMraidParams().toString())
            // The context string is quoted into a JavaScript string literal while the merged
            // object goes in as its JSON text, giving a call such as cb("ctx", {...}).
            jsEngine.evaluateJs("$callback(${JSONObject.quote(context)}, $params)")
        }
    }

    /**
     * Requests the base parameters for rendering the catalog frame.
     *
     * @param placementName the placement name
     * @param callback the javascript callback method.
     */
    @JavascriptInterface
    override fun getCatalogFrameParams(placementName: String, callback: String) {
        launch {
            jsEngine.evaluateJs("$callback(${JSONObject.quote(placementName)}, ${baseParameters.getParameters()})")
        }
    }

    /**
     * Requests the ad parameters.
     *
     * @param errorAsString the error payload
     * @param callback the javascript callback method.
     */
    @JavascriptInterface
    override fun getErrorParams(errorAsString: String, callback: String) {
        launch {
            jsEngine.evaluateJs("$callback(${JSONObject.quote(errorAsString)}, ${baseParameters.getParameters()})")
        }
    }

    /**
     * Requests the power save mode status
     */
    @JavascriptInterface
    override fun getIsLowPowerEnabled(): Boolean {
        // Returned straight to JavaScript, with no callback or coroutine involved.
        return powerSaveModeListener.isLowPowerModeEnabled()
    }

    /**
     * Requests the base parameters.
     *
     * @param placement the payload of the request
     * @param trackingURL the tracking URL
     * @param callback the javascript callback method.
     */
    @JavascriptInterface
    override fun getTrackingParams(placement: String, trackingURL: String, callback: String) {
        launch {
            // The placement is written into the call as-is rather than quoted, so it arrives as
            // whatever JavaScript value its text forms, unlike trackingURL.
            jsEngine.evaluateJs("$callback($placement, ${JSONObject.quote(trackingURL)}, ${baseParameters.getParameters()})")
        }
    }
}
