// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Why an ad was closed.
package com.hyprmx.android.sdk.analytics

enum class AdClosedAction {
    NATIVE_CLOSE_BUTTON,
    UNKNOWN
}
