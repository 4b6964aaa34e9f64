// Stand-in for the Yandex AppMetrica SDK (an outside analytics service); the README names it.
// Only the members the project calls: the ads module switches location tracking and statistics
// sending off, and the stand-in keeps those two switches per process.
package com.yandex.metrica

import android.content.Context

object YandexMetrica {

    @JvmStatic
    var isLocationTracking: Boolean = true
        private set

    @JvmStatic
    var isStatisticsSending: Boolean = true
        private set

    @JvmStatic
    fun setLocationTracking(context: Context, enabled: Boolean) {
        isLocationTracking = enabled
    }

    @JvmStatic
    fun setStatisticsSending(context: Context, enabled: Boolean) {
        isStatisticsSending = enabled
    }
}
