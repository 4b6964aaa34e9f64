// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// One cached ad: its VAST tag URL, its media file and the state the engine keeps for it.
package com.hyprmx.android.sdk.api.data

import org.json.JSONObject

class AdCacheEntity(var url: String = "") {
    var mediaAssetURL: String? = null
    private var state = JSONObject()

    /** Merges the engine's ad state into the entity ("media_asset_url" names the media file). */
    fun updateFromJson(adState: String) {
        val json = JSONObject(adState)
        for (key in json.keys()) state.put(key, json.get(key))
        json.optString("media_asset_url").takeIf { it.isNotEmpty() }?.let { mediaAssetURL = it }
    }

    fun toJSONString(): String = JSONObject(state.toString()).put("vast_tag_url", url).toString()
}
