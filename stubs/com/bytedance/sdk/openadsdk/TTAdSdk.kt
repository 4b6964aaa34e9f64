// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.TTAdSdk); the README names it.
package com.bytedance.sdk.openadsdk

object TTAdSdk {
    /** 0: the user consented, 1: not; -1 until set. */
    var gdpr: Int = -1
        private set

    @JvmStatic
    fun setGdpr(gdpr: Int) {
        this.gdpr = gdpr
    }
}
