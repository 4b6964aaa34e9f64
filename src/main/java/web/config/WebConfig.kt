/*
 * Resolves the config server address anew on every call; nothing is cached.
 */
package web.config

import android.content.Context
import app.device.api.ApiEndpoints
import app.extensions.getMetaDataString

/**
 * Address of the config server: the manifest meta-data `com.lorrafen.ConfigUrl` when set,
 * else the product's api url ([ApiEndpoints.buildApiUrl]).
 */
internal object WebConfig {

    @JvmStatic
    fun getUrl(context: Context): String =
        context.getMetaDataString("com.lorrafen.ConfigUrl") ?: ApiEndpoints.buildApiUrl(context)
}
