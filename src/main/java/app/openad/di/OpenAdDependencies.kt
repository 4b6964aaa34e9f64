/*
 * Plain holder of the collaborators the open-ad manager needs, filled by OpenAdComponentFactory
 * and passed whole to OpenAdManagerImpl. It has no behaviour; each parameter is a read-only
 * property, and through the import aliases logger is an OpenAdLoadEvents and callback an
 * InterstitialStateHolder.
 */
package app.openad.di

import e.h.b.n0.control.RetryStrategy
import e.h.b.n0.control.RewardedToggle
import app.impression.ImpressionIdHolder
import ads.openad.AdLoader2
import ads.interstitial.flow.InterstitialStateHolder as OpenAdStateHolder
import ads.openad.config.OpenAdConfig
import ads.openad.events.OpenAdLoadEvents as OpenAdLogger
import app.util.Clock
import com.lorrafen.lifecycle.state.ApplicationStateSource
import lifecycle.activity.tracking.ActivityQueries
import app.network.ConnectionManager

internal class OpenAdDependencies(
    val toggle: RewardedToggle,
    val impressionIdHolder: ImpressionIdHolder,
    val retryTimeout: RetryStrategy,
    val initialConfig: OpenAdConfig,
    val openAdProvider: AdLoader2,
    val logger: OpenAdLogger,
    val calendar: Clock,
    val applicationTracker: ApplicationStateSource,
    val activityTracker: ActivityQueries,
    val connectionManager: ConnectionManager,
    val callback: OpenAdStateHolder
)
