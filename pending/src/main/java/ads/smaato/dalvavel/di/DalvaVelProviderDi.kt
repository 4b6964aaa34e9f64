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

    override fun getCalendar(): Clock = providerDi.getCalendar()

    override fun getCommonInfo(): AdEventEnricher = providerDi.getCommonInfo()

    override fun getAnalytics(): Analytics2 = providerDi.getAnalytics()

    override fun getSettings(): ImpressionCounters = providerDi.getSettings()
}
