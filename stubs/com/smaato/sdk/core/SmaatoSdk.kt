// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core

import android.app.Application
import com.smaato.sdk.core.log.LogLevel

/** Stand-in for the Smaato start. */
object SmaatoSdk {
    @JvmStatic var publisherId: String? = null
        private set
    @JvmStatic var config: Config? = null
        private set

    @JvmStatic
    fun init(application: Application, config: Config, publisherId: String) {
        require(publisherId.isNotEmpty()) { "publisherId is empty" }
        this.config = config
        this.publisherId = publisherId
    }

    @JvmStatic
    fun isInitialized(): Boolean = publisherId != null
}

/** Smaato SDK settings. */
class Config private constructor(val loggingEnabled: Boolean, val logLevel: LogLevel, val httpsOnly: Boolean) {
    class Builder {
        private var logging = false
        private var level = LogLevel.INFO
        private var https = false
        fun enableLogging(enabled: Boolean) = apply { logging = enabled }
        fun setLogLevel(level: LogLevel) = apply { this.level = level }
        fun setHttpsOnly(httpsOnly: Boolean) = apply { https = httpsOnly }
        fun build() = Config(logging, level, https)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
