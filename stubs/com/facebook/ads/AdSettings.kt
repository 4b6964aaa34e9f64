// Stand-in for the Facebook Audience Network SDK (the README names it): only the members the project calls.
package com.facebook.ads

/** Stand-in for the Audience Network settings: keeps what the app sets. */
object AdSettings {
    @JvmStatic var isTestMode = false
        private set
    @JvmStatic var dataProcessingOptions: List<String> = emptyList()
        private set
    @JvmStatic var dataProcessingCountry = 0
        private set
    @JvmStatic var dataProcessingState = 0
        private set

    @JvmStatic
    fun setTestMode(testMode: Boolean) {
        isTestMode = testMode
    }

    @JvmStatic
    @JvmOverloads
    fun setDataProcessingOptions(options: Array<String>, country: Int = 0, state: Int = 0) {
        dataProcessingOptions = options.toList()
        dataProcessingCountry = country
        dataProcessingState = state
    }
}
