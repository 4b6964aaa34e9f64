// Stand-in for Firebase Analytics (see README, "Stand-ins"): only the members this project calls.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

/**
 * Records each logged event (name and a copy of its parameters) in order.
 */
class FirebaseAnalytics private constructor() {

    private val logged = mutableListOf<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle?) {
        // Events stay in memory here, while real Analytics sends them to Firebase.
        synchronized(logged) { logged.add(name to Bundle(params ?: Bundle())) }
    }

    /** Events logged so far, oldest first. */
    fun getLoggedEvents(): List<Pair<String, Bundle>> = synchronized(logged) { logged.toList() }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
