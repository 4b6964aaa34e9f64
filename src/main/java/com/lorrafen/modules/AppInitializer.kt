package com.lorrafen.modules

import android.content.Context
import analytics.events.Analytics
import analytics.events.AnalyticsModule
import app.identification.AdIdRepository
import app.consent.ConsentState
import app.network.ConnectionManager
import e.h.config.AppInfoFactory
import lifecycle.activity.ActivityTracker

/**
 * Starts the SDK's modules once per process, in the order their constructors need them.
 * [ModulesInitializer] calls [init] with the application context before Application.onCreate.
 */
class AppInitializer private constructor() {

    @Volatile
    var isInitialized: Boolean = false
        private set

    @Synchronized
    fun init(context: Context) {
        if (isInitialized) return
        isInitialized = true

        // core: activity/fragment/session/app-state trackers
        ActivityTracker.getInstance(context)
        // core: network (OkHttp client with User-Agent/EUID interceptors), identification (ad ids, EUID)
        AdIdRepository.getInstance(context)
        ConnectionManager.create(context)
        // core: remote config (default asset when storage is empty, requests on session start)
        AppInfoFactory.initialize(context)

        // consent: ConsentState facade (consent flow, region, LAT, vendor list, consent sync, IABTCF keys)
        ConsentState.getOrCreate(context)

        // analytics: the registry's events go to the module, which routes them to Adjust, Firebase,
        // Facebook and ETS
        Analytics.subscribe(AnalyticsModule.get(context))
    }

    companion object {
        @JvmStatic
        val instance: AppInitializer = AppInitializer()
    }
}
