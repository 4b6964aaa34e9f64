/*
 * Wires up a NativeAdImpl by packing all of its collaborators into one NativeAdDi, which is passed
 * to the unit as its only constructor argument.
 */
package e.h.b.n0.f.factory

import ads.openad.events.di.OpenAdDependenciesImpl
import analytics.events.Analytics2
import app.ads.params.AdEventEnricher
import app.interstitial.load.NativeAd
import app.interstitial.load.NativeAdImpl
import app.network.ConnectionManager
import app.util.Clock
import com.app.ads.units.nativead.log.NativeLogger
import com.lorrafen.ads.mediation.MediatorNativeAdManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import e.h.b.n0.control.DefaultRewardedToggle
import e.h.b.n0.f.config.NativeConfig

/**
 * Builds the native ad unit; the server switch starts from [config], the client switch off.
 */
internal object NativeAdFactory {

    /**
     * The one config is used twice, as the toggle's starting server value and as initialConfig, so
     * the two agree at creation. The clock, analytics and event enricher reach the unit only
     * through OpenAdDependenciesImpl. Each call builds a fresh toggle and unit; nothing is cached
     * between calls.
     */
    fun createController(
        clock: Clock,
        analytics: Analytics2,
        adEventEnricher: AdEventEnricher,
        applicationTracker: ApplicationStateSource,
        connectionManager: ConnectionManager,
        mediationManager: MediatorNativeAdManager,
        config: NativeConfig
    ): NativeAd = NativeAdImpl(
        NativeAdDi(
            toggle = DefaultRewardedToggle(initialServer = config.isEnabled(), log = NativeLogger),
            mediatorNativeAdManager = mediationManager,
            applicationTracker = applicationTracker,
            connectionManager = connectionManager,
            loadCycleDi = OpenAdDependenciesImpl(clock, analytics, adEventEnricher),
            initialConfig = config
        )
    )
}
