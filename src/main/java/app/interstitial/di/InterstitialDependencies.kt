/*
 * Bundles every collaborator the interstitial loader needs into one holder, so the factory can
 * assemble them once and hand them over as a single argument. It holds no logic; each property is
 * an internal read-only reference, and callers pass the arguments by position.
 */
package app.interstitial.di

import ads.manager.AdEventTimes
import app.impression.ImpressionIdHolder
import com.lorrafen.ads.mediation.InterstitialMediator
import e.h.b.t0.interstitial.InterstitialDalvaVelController
import app.bidding.PreBidLoader
import e.h.b.n0.control.RetryStrategy
import e.h.b.n0.control.RewardedToggle
import level.attempts.LevelAttemptStore
import ads.interstitial.flow.BooleanSettingProvider
import ads.interstitial.flow.InterstitialStateHolder
import app.interstitial.config.InterstitialConfig
import app.interstitial.events.InterstitialEventLogger
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.state.ApplicationStateSource
import app.network.ConnectionManager
import app.util.Clock

/**
 * The properties are read-only, so swapping a collaborator means building a new instance. Callers
 * must keep the argument order of this constructor.
 */
internal class InterstitialDependencies(
    internal val toggle: RewardedToggle,
    internal val impressionIdHolder: ImpressionIdHolder,
    internal val retryTimeout: RetryStrategy,
    internal val initialConfig: InterstitialConfig,
    internal val mediatorInterstitialManager: InterstitialMediator,
    internal val dalvaVelManager: InterstitialDalvaVelController,
    internal val logger: InterstitialEventLogger,
    internal val adStats: AdEventTimes,
    internal val callback: InterstitialStateHolder,
    internal val preBidManager: PreBidLoader,
    internal val calendar: Clock,
    internal val applicationTracker: ApplicationStateSource,
    internal val activityTracker: ActivityQueries,
    internal val connectionManager: ConnectionManager,
    internal val settings: BooleanSettingProvider,
    internal val gameDataController: LevelAttemptStore
)
