package e.h.b.n0.f.factory

import ads.openad.events.di.OpenAdDependencies
import app.network.ConnectionManager
import com.lorrafen.ads.mediation.MediatorNativeAdManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import e.h.b.n0.control.RewardedToggle
import e.h.b.n0.f.config.NativeConfig

/**
 * What the native ad unit is built from: its toggle, the mediator, the app and network state, the
 * analytics its load cycles report to and the first config.
 */
internal class NativeAdDi(
    val toggle: RewardedToggle,
    val mediatorNativeAdManager: MediatorNativeAdManager,
    val applicationTracker: ApplicationStateSource,
    val connectionManager: ConnectionManager,
    val loadCycleDi: OpenAdDependencies,
    val initialConfig: NativeConfig
)
