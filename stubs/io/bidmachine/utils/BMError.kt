// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine.utils

class BMError(val code: Int, val message: String) {
    override fun toString() = "BMError($code, $message)"

    companion object {
        @JvmField val NoContent = BMError(103, "No content")
        @JvmField val NotLoaded = BMError(107, "Ad not loaded")
    }
}
