// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.common.MobileAds); the README names it.
package com.yandex.mobile.ads.common

object MobileAds {
    var userConsent: Boolean? = null
        private set

    @JvmStatic
    fun setUserConsent(userConsent: Boolean) {
        this.userConsent = userConsent
    }
}
