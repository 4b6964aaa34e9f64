// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its event controller types, in the package the first commit's event controller names.
package app.analytics

/** Sends the ad events of the SDK to its server. */
interface EventController

/** How an offer completion request ended. */
sealed class OfferCompletionResult {
    object Success : OfferCompletionResult()

    class Error(val code: Int, val message: String) : OfferCompletionResult()
}

/** Answers the JS engine's requests for parameters. */
interface ParameterController {
    fun getCacheParams(context: String, vast: String?, callback: String)

    fun getCatalogFrameParams(placementName: String, callback: String)

    fun getErrorParams(errorAsString: String, callback: String)

    fun getIsLowPowerEnabled(): Boolean

    fun getTrackingParams(placement: String, trackingURL: String, callback: String)
}
