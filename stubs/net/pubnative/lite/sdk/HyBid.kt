// Stand-in for the PubNative HyBid SDK (the README names it): only the members the project calls.
package net.pubnative.lite.sdk

import android.app.Application
import net.pubnative.lite.sdk.utils.Logger

/** Stand-in for the HyBid start. */
object HyBid {
    private var appToken: String? = null
    @JvmStatic var isTestMode = false
        private set
    @JvmStatic var logLevel = Logger.Level.info
        private set

    /** Stand-in demand: the CPM the test demand pays per request (null: no fill); set by tests or the example. */
    @JvmStatic
    var demandCpm: Double? = null

    @JvmStatic
    fun initialize(appToken: String, application: Application, listener: InitialisationListener?) {
        val ok = appToken.isNotEmpty()
        if (ok) this.appToken = appToken
        listener?.onInitialisationFinished(ok)
    }

    @JvmStatic
    fun isInitialized(): Boolean = appToken != null

    @JvmStatic
    fun setTestMode(testMode: Boolean) {
        isTestMode = testMode
    }

    @JvmStatic
    fun setLogLevel(level: Logger.Level) {
        logLevel = level
    }

    fun interface InitialisationListener {
        fun onInitialisationFinished(success: Boolean)
    }
}
