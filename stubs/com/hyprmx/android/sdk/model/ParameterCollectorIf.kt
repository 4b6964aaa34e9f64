// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Collects the request parameters the SDK sends with its calls.
package com.hyprmx.android.sdk.model

import org.json.JSONObject

fun interface ParameterCollectorIf {
    fun getParameters(): JSONObject
}
