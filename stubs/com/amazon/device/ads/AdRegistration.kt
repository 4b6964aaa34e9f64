// Stand-in for the Amazon Publisher Services (DTB) SDK (the README names it): only the members the project calls.
package com.amazon.device.ads

import android.content.Context

/** Stand-in for the Amazon SDK's registration: holds the app key and the settings the app makes. */
object AdRegistration {

    /** Stand-in demand: the CPM the test demand pays per request (null: no fill); set by tests or the example. */
    @JvmStatic
    var demandCpm: Double? = null

    @JvmStatic var appKey: String? = null
        private set
    @JvmStatic var mraidPolicy: MRAIDPolicy? = null
        private set
    @JvmStatic var isTestMode = false
        private set

    @JvmStatic
    fun getInstance(appKey: String, context: Context): AdRegistration {
        require(appKey.isNotEmpty()) { "appKey is empty" }
        this.appKey = appKey
        return this
    }

    @JvmStatic
    fun isInitialized(): Boolean = appKey != null

    @JvmStatic
    fun setMRAIDPolicy(policy: MRAIDPolicy) {
        mraidPolicy = policy
    }

    /**
     * Ignored in this stub; the Amazon SDK turns its logging on or off.
     */
    @JvmStatic
    fun enableLogging(enabled: Boolean) = Unit

    @JvmStatic
    fun enableTesting(enabled: Boolean) {
        isTestMode = enabled
    }
}

enum class MRAIDPolicy { AUTO_DETECT, MOPUB, DFP, CUSTOM, NONE }
