// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Where the SDK's server is: the system property "com.hyprmx.baseUrl" (the README names it).
package com.hyprmx.android.sdk.utility

object HyprMXProperties {
    @JvmStatic
    var baseUrl: String = System.getProperty("com.hyprmx.baseUrl", "http://localhost")
}
