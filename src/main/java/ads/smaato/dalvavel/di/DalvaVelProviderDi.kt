package ads.smaato.dalvavel.di

import ads.banner.dependencies.BannerDependencies
import ads.smaato.dalvavel.banner.SmaatoDalvaVelBannerProvider
import ads.storage.ImpressionCounters
import analytics.events.Analytics2
import app.ads.params.AdEventEnricher
import app.mediation.di.DalvaVelDi
import app.util.Clock

/**
 * Actual [DalvaVelDi] implementation.
 */
internal class DalvaVelProviderDi(
    val dalvaVelProvider: SmaatoDalvaVelBannerProvider,
    private val providerDi: DalvaVelDi
) : DalvaVelDi {

    /**
     * Every member forwards to providerDi, so this wrapper only adds dalvaVelProvider. loggerDi is
     * re-read from providerDi on each access.
     */
    override val loggerDi: BannerDependencies
        get() = providerDi.loggerDi

    override val calendar: Clock get() = providerDi.calendar

    override val commonInfo: AdEventEnricher get() = providerDi.commonInfo

    override val analytics: Analytics2 get() = providerDi.analytics

    override val settings: ImpressionCounters get() = providerDi.settings
}
