// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Where the SDK's parts report client errors; the plain implementation writes them to the log.
package com.hyprmx.android.sdk.analytics

import app.imagecache.ErrorCollectionType
import com.hyprmx.android.sdk.utility.HyprMXLog

interface ClientErrorControllerIf {

    fun sendClientError(type: ErrorCollectionType, message: String, severity: Int = 3)
}

class LoggingClientErrorController : ClientErrorControllerIf {

    override fun sendClientError(type: ErrorCollectionType, message: String, severity: Int) {
        HyprMXLog.e("Client error $type (severity $severity): $message")
    }
}
