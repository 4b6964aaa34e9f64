// Stand-in for the PubNative HyBid SDK (the README names it): only the members the project calls.
package net.pubnative.lite.sdk.utils

object Logger {
    enum class Level { verbose, debug, info, warning, error, none }
}
