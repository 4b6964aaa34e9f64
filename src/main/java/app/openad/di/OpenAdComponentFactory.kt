/*
 * Builds the whole open-ad module by hand from the caller's platform services and initial config,
 * returning an OpenAdManagerImpl. One OpenAdDependenciesImpl logging bundle is created first and
 * shared by the environment behind the AdMob provider and by OpenAdLoadTracker. The initial config
 * seeds both the toggle's server flag and the retry strategy, while applicationTracker and
 * connectionManager go to the retry strategy as well as being stored directly.
 */
package app.openad.di

import android.content.Context
import ads.admob.openad.AdMobOpenAdProvider
import ads.di.provider.ProviderDiWrapper
import e.h.b.n0.control.DefaultRetryStrategy
import e.h.b.n0.control.DefaultRewardedToggle
import app.impression.ImpressionIdHolderImpl
import app.ads.params.AdEventEnricher
import ads.openad.OpenAdManager
import ads.openad.OpenAdManagerImpl
import ads.interstitial.flow.InterstitialStateHolder as OpenAdStateHolder
import ads.openad.config.OpenAdConfig
import ads.openad.events.OpenAdLoadTracker
import ads.openad.events.di.OpenAdDependenciesImpl
import app.openad.config.OpenAdModuleInfo
import analytics.events.Analytics2
import app.util.Clock
import com.lorrafen.lifecycle.state.ApplicationStateSource
import lifecycle.activity.tracking.ActivityQueries
import app.network.ConnectionManager

internal object OpenAdComponentFactory {

    fun createOpenAd(
        context: Context,
        calendar: Clock,
        analytics: Analytics2,
        commonInfoProvider: AdEventEnricher,
        activityTracker: ActivityQueries,
        applicationTracker: ApplicationStateSource,
        connectionManager: ConnectionManager,
        initialConfig: OpenAdConfig
    ): OpenAdManager {
        // Built before everything else because both the environment and the load tracker take this
        // same instance.
        val loggerDi = OpenAdDependenciesImpl(
            calendar = calendar,
            analytics = analytics,
            commonInfo = commonInfoProvider
        )
        val environment = OpenAdEnvironmentImpl(
            loggerDi = loggerDi,
            context = context,
            calendar = calendar
        )
        val providerDiWrapper = ProviderDiWrapper(environment)
        // OpenAdModuleInfo serves as the logger for both the toggle and the impression id holder.
        val dependencies = OpenAdDependencies(
            calendar = calendar,
            initialConfig = initialConfig,
            toggle = DefaultRewardedToggle(
                initialServer = initialConfig.isEnabled,
                log = OpenAdModuleInfo
            ),
            impressionIdHolder = ImpressionIdHolderImpl(OpenAdModuleInfo),
            applicationTracker = applicationTracker,
            activityTracker = activityTracker,
            retryTimeout = DefaultRetryStrategy(
                initialConfig.retryStrategy,
                connectionManager,
                applicationTracker
            ),
            logger = OpenAdLoadTracker(loggerDi),
            openAdProvider = AdMobOpenAdProvider(providerDiWrapper),
            connectionManager = connectionManager,
            callback = OpenAdStateHolder()
        )
        // Each call builds a fresh object graph; nothing is cached in this factory.
        return OpenAdManagerImpl(dependencies)
    }
}
