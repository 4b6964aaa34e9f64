// Stand-in for the Pangle SDK (its inner click handling, under the package names the first commit gives it); the README names it.
package app.ads.sdk.base.core.intercept

import app.ads.sdk.base.core.ClickEventInfo

/** Takes over clicks before the SDK handles them. */
fun interface ClickInterceptor {
    fun intercept(clickType: Int, info: ClickEventInfo)
}
