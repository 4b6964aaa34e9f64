// Stand-in for the myTarget SDK (com.my.target.common.MyTargetPrivacy); the README names it.
package com.my.target.common

object MyTargetPrivacy {
    var userConsent: Boolean? = null
        private set

    @JvmStatic
    fun setUserConsent(userConsent: Boolean) {
        this.userConsent = userConsent
    }
}
