/*
 * Bundles, as read-only references, every collaborator the rewarded controller is built from: the
 * toggle, retry strategy and initial config, the mediator, post-bid and factory managers,
 * analytics, the state machine callback, the pre-bid loader, and the network, clock and lifecycle
 * trackers.
 */
package e.h.b.n0.h.rewarded

import app.impression.ImpressionIdHolder
import app.ads.rewarded.dalvavel.DalvaVelManager as PostBidManager
import ads.crosspromo.RewardedStateMachine
import app.rewarded.events.AdAnalytics
import app.rewarded.config.AdStateUpdate
import e.h.b.n0.control.RetryStrategy
import e.h.b.n0.control.RewardedToggle
import app.lanvitec.AdFactory
import com.lorrafen.ads.mediation.MediatorManager
import app.bidding.PreBidLoader
import app.util.Clock
import app.network.ConnectionManager
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * Holds no logic; RewardedAdsModule fills each field once, and retryTimeout receives a
 * RetryStrategy, a sequence of delays rather than a single timeout value.
 */
internal class RewardedDependencies(
    val toggle: RewardedToggle,
    val impressionIdHolder: ImpressionIdHolder,
    val retryTimeout: RetryStrategy,
    val initialConfig: AdStateUpdate,
    val mediatorRewardedManager: MediatorManager,
    val dalvaVelManager: PostBidManager,

    val lanviTecRewardedManager: AdFactory,
    val logger: AdAnalytics,
    val callback: RewardedStateMachine,
    val preBidManager: PreBidLoader,
    val connectionManager: ConnectionManager,
    val calendar: Clock,
    val activityTracker: ActivityQueries,
    val applicationTracker: ApplicationStateSource
)
