// Stand-in for the AdColony SDK (com.adcolony.sdk.AdColony); the README names it.
package com.adcolony.sdk

import android.app.Application

object AdColony {
    /** The zones configured, none while the app id is empty. */
    var zoneIds: List<String> = emptyList()
        private set

    @JvmStatic
    fun configure(application: Application, appId: String?, vararg zoneIds: String?): Boolean {
        if (appId.isNullOrEmpty()) return false
        this.zoneIds = zoneIds.filterNotNull()
        return true
    }
}
