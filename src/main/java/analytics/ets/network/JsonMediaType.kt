/*
 * Shared JSON content type attached to every request body here.
 */
package analytics.ets.network

import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
