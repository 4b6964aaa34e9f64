// Stand-in for Facebook BiddingKit (the README names it), in the package the project imports: only the members it calls.
package biddingkit.setup

import android.content.Context

/** Stand-in for the BiddingKit start for Facebook bids. */
object Facebook {
    @JvmStatic var isInitialized = false
        private set
    @JvmStatic var isTestMode = false
        private set

    /** Stand-in demand: the CPM the test demand pays per bid request (null: no fill); set by tests or the example. */
    @JvmStatic
    var demandCpm: Double? = null

    @JvmStatic
    fun setTestMode(testMode: Boolean) {
        isTestMode = testMode
    }

    @JvmStatic
    fun initialize(context: Context) {
        isInitialized = true
    }
}
