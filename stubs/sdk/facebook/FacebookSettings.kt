// Stand-in for the Facebook SDK settings (see README, "Stand-ins"): only the members this project calls.
package sdk.facebook

/**
 * Start switches of the Facebook SDK stand-in.
 */
object FacebookSettings {

    @Volatile
    var isInitialized = false
        private set

    private var autoInitEnabled = false
    private var autoLoggingEnabled = false

    @JvmStatic
    fun setAutoInitEnabled(enabled: Boolean) {
        autoInitEnabled = enabled
    }

    @JvmStatic
    fun setAutoLoggingEnabled(enabled: Boolean) {
        autoLoggingEnabled = enabled
    }

    @JvmStatic
    fun initialize() {
        isInitialized = autoInitEnabled
    }
}
