// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Connection settings of one request.
package com.hyprmx.android.sdk.network

data class ConnectionConfiguration(
    val followRedirect: Boolean = false,
    val readTimeout: Int = 30_000,
    val connectTimeout: Int = 30_000
)
