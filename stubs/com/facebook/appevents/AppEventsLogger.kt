// Stand-in for Facebook app events (see README, "Stand-ins"): only the members this project calls.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

/**
 * Records logged events and purchases in order, shared by all loggers of the process.
 */
class AppEventsLogger private constructor() {

    fun logEvent(eventName: String, parameters: Bundle?) {
        // This stub keeps only the event name and the sorted parameter keys; Facebook's logger
        // sends the values too.
        synchronized(logged) { logged.add("$eventName:${parameters?.keySet()?.sorted()}") }
    }

    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency) {
        synchronized(logged) { logged.add("purchase:$purchaseAmount:${currency.currencyCode}") }
    }

    companion object {
        private val logged = mutableListOf<String>()

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()

        /** Events and purchases logged so far, oldest first. */
        @JvmStatic
        fun getLogged(): List<String> = synchronized(logged) { logged.toList() }
    }
}
