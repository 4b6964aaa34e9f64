package app.lanvitec.di

import app.ads.params.AdEventEnricher
import app.lanvitec.LanviTecProvider
import app.lanvitec.LanviTecProviderImpl
import app.lanvitec.ad.LanviTecRewardedProvider
import app.lanvitec.ad.di.LanviTecDi
import app.rewarded.events.di.ReporterDependenciesImpl as RewardedLoggerDi
import ads.rewarded.mediator.di.ProviderDiImpl as MediatorProviderDiImpl
import ads.storage.ImpressionCounters
import analytics.events.Analytics2
import app.util.Clock
import app.network.ConnectionManager
import app.bratazo.LanviTecManager
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * Builds the whole cross-promo chain from the outside in, so each layer receives its finished
 * dependency.
 */
internal object LanviTecDiFactory {

    fun createLanviTecProvider(
        settings: ImpressionCounters,
        calendar: Clock,
        analytics: Analytics2,
        commonInfo: AdEventEnricher,
        connectionManager: ConnectionManager,
        activityTracker: ActivityQueries,
        sessionTracker: SessionManager,
        applicationTracker: ApplicationStateSource,
    ): LanviTecProvider {
        // The rewarded logger is built from the counters, clock, analytics and enricher and then
        // passed through the mediator DI into LanviTecDi. Because LanviTecDi delegates to that
        // mediator DI, the provider reads its calendar and session tracker from there. The manager
        // itself comes from the shared LanviTecManager instance, not a new one.
        return LanviTecProviderImpl(
            ProviderDi(
                LanviTecRewardedProvider(
                    LanviTecDi(
                        LanviTecManager.getInstance(),
                        MediatorProviderDiImpl(
                            connectionManager,
                            activityTracker,
                            sessionTracker,
                            applicationTracker,
                            RewardedLoggerDi(
                                settings,
                                calendar,
                                analytics,
                                commonInfo
                            )
                        )
                    )
                )
            )
        )
    }
}
