// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine

import android.content.Context

/** Stand-in for the BidMachine SDK entry point. */
object BidMachine {

    private var initialized = false
    private val registered = mutableListOf<NetworkConfig>()

    /** Stand-in demand: the CPM the test demand pays for a request without a price floor (null: no fill); set by tests or the example. */
    @JvmStatic
    var demandCpm: Double? = null

    @JvmStatic var isTestMode = false
        private set
    @JvmStatic var subjectToGdpr: Boolean? = null
        private set
    @JvmStatic var consentString: String? = null
        private set
    @JvmStatic var usPrivacyString: String? = null
        private set

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun initialize(context: Context, sellerId: String, callback: InitializationCallback?) {
        require(sellerId.isNotEmpty()) { "sellerId is empty" }
        initialized = true
        callback?.onInitialized()
    }

    /**
     * The flag is ignored in this stub; the BidMachine SDK turns its own logging on or off with
     * it.
     */
    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) = Unit

    @JvmStatic
    fun setTestMode(testMode: Boolean) {
        isTestMode = testMode
    }

    @JvmStatic
    fun registerNetworks(config: NetworkConfig) {
        registered += config
    }

    @JvmStatic
    fun setSubjectToGDPR(subject: Boolean?) {
        subjectToGdpr = subject
    }

    @JvmStatic
    fun setConsentConfig(granted: Boolean, consent: String?) {
        consentString = if (granted) consent else null
    }

    @JvmStatic
    fun setUSPrivacyString(usPrivacy: String?) {
        usPrivacyString = usPrivacy
    }

    private val main by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

    /** Answers reach listeners later on the main thread, as from a network. */
    internal fun post(answer: () -> Unit) {
        main.post(answer)
    }

    /** Price of an auction for [floors]: the highest floor, or the demand when no floor is asked; null when no floor can be met. */
    internal fun auctionPrice(floors: List<Double>): Double? {
        val demand = demandCpm
        if (floors.isEmpty()) return demand?.takeIf { it > 0 }
        val floor = floors.maxOrNull()!!
        return floor.takeIf { it.isFinite() && it >= 0 && (demand == null || it <= demand) }
    }
}

/** Called when the SDK has started. */
fun interface InitializationCallback {
    fun onInitialized()
}
