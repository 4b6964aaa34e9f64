// Stand-in for the PubNative HyBid SDK (the README names it): only the members the project calls.
package net.pubnative.lite.sdk.models

/** An ad answered for a zone; [ecpm] in thousandths of the price unit, null when the ad carries none. */
class Ad(val zoneId: String, val ecpm: Int?, val width: Int, val height: Int)

enum class IntegrationType { HEADER_BIDDING, IN_APP_BIDDING, STANDALONE, MEDIATION }
