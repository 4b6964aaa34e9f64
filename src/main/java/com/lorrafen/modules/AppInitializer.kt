/*
 * Runs the one-time startup of every module from a single synchronized entry point, reached
 * through the eager singleton instance. Each module starts with the application context in a fixed
 * order: core trackers, network and config first, then stability, test-mode networks, cross-promo,
 * A/B groups and rating, consent, analytics and finally ads. Later steps use what earlier ones
 * created, such as the default config provider and the session manager.
 */
package com.lorrafen.modules

import ads.manager.AdNetworkRegistry
import ads.manager.AdsManager
import android.app.Application
import android.content.Context
import app.stability.StabilityManager
import com.lorrafen.battery.BatteryManager
import app.abtest.model.AbTestConfig
import app.abtest.module.AbTestModule
import app.abtest.sync.AbTestParams
import app.bratazo.LanviTecManager
import com.lorrafen.abtest.config.AbTestConfigDeserializerV1
import rate.RateManager
import analytics.events.Analytics
import analytics.events.AnalyticsModule
import app.identification.AdIdRepository
import app.consent.ConsentState
import app.network.ConnectionManager
import e.h.config.AppInfoFactory
import app.extensions.AppUtils
import com.lorrafen.ads.AdNetwork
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
        // The flag is set before any module starts, so a nested call on the same thread returns at
        // once and a module that throws is not retried by a later call.
        if (isInitialized) return
        isInitialized = true

        // core: activity/fragment/session/app-state trackers
        ActivityTracker.getInstance(context)
        // core: network (OkHttp client with User-Agent/EUID interceptors), identification (ad ids, EUID)
        AdIdRepository.getInstance(context)
        ConnectionManager.create(context)
        // core: remote config (default asset when storage is empty, requests on session start)
        AppInfoFactory.initialize(context)

        // stability: Crashlytics logs per config, RAM/disk readings (the ads wiring builds AnrMonitor on it);
        // battery: consumption intervals while in the foreground (ad_battery_consumption)
        StabilityManager.getOrCreate(context)
        BatteryManager.init(context)

        // prebid: the networks whose SDKs run in test mode (the network wrappers and bidders ask
        // AdNetworkRegistry.isAllowed); in a debuggable build that is every network
        if (AppUtils.isTestMode(context)) {
            // Adds every known network at once; outside test mode this step adds nothing.
            AdNetworkRegistry.networks += AdNetwork.values()
        }

        // cross-promo: LanviTec campaigns (config, cache, screens, tracking)
        LanviTecManager.initialize(context)

        // abrate: A/B groups (server config, asset sdk/ab_test.json), rate dialog
        val abTests = AbTestModule.init(
            context,
            AppInfoFactory.getDefault().configObservable(AbTestConfig::class.java, AbTestConfigDeserializerV1()),
            ActivityTracker.sessionManager,
            ConnectionManager.create(context)
        )
        // the config requests carry the current groups as "ab_<test>" params
        AppInfoFactory.getDefault().addServerParamsProvider(AbTestParams(abTests.observeAbTestGroups()))
        RateManager.init(context)

        // consent: ConsentState facade (consent flow, region, LAT, vendor list, consent sync, IABTCF keys);
        // after abrate: its A/B groups pick the consent UI group
        ConsentState.getOrCreate(context)

        // analytics: the registry's events go to the module, which routes them to Adjust, Firebase,
        // Facebook and ETS
        Analytics.subscribe(AnalyticsModule.get(context))

        // ads: AdsManager (the plugins' getDefaultInstance); once consent is ready it starts the ads
        // analytics, then the ad components from the ads config
        AdsManager.getInstance(context.applicationContext as Application)
    }

    companion object {
        /**
         * The instance is built when the companion loads, and the private constructor makes it the
         * only one, so isInitialized is process-wide.
         */
        @JvmStatic
        val instance: AppInitializer = AppInitializer()
    }
}
