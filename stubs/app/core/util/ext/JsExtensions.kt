// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its small helpers for scripts and JSON, in the package the first commit's parameter controller names.
package app.core.util.ext

import app.jsengine.JsEngine
import org.json.JSONObject

/** Runs [script] in the engine. */
suspend fun JsEngine.evaluateJs(script: String) = evaluate(script)

/** Copies every key of [other] into this object (its values win). */
fun JSONObject.merge(other: JSONObject): JSONObject = apply {
    for (key in other.keys()) put(key, other.get(key))
}
