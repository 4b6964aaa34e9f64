/*
 * Holds one bid's network, adapter id, price and payload, and stamps its creation time. Reporting
 * a win or a loss does nothing here, and both methods are open for subclasses to override.
 */
package app.bidding

import com.lorrafen.ads.AdNetwork

open class Bid(
    val network: AdNetwork,
    private val adapterId: String,
    val price: Float,
    val payload: String,
    val meta: String? = null
) {
    private val timestamp = System.currentTimeMillis()
    var isReported = false

    open fun reportLoss() {}

    open fun reportWin() {}

    override fun toString(): String {
        return "Bid(" +
                "network=$network, " +
                "adapterId='$adapterId', " +
                "price=$price, " +
                "payload='$payload', " +
                "timestamp=$timestamp, " +
                "isReported=$isReported" +
                ")"
    }
}
