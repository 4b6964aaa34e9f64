/*
 * Collects every collaborator the banner controller needs into one holder, so BannerManagerFactory
 * can build them all and pass them to BannerAdController as a single argument.
 */
package ads.banner.wiring

import android.content.Context
import android.content.res.Resources
import app.bidding.PreBidLoader
import ads.banner.config.BannerConfig
import e.h.b.n0.control.RetryStrategy
import e.h.b.n0.control.RewardedToggle
import ads.banner.logging.BannerEventLogger
import level.attempts.LevelAttemptStore
import com.lorrafen.ads.mediation.MediatorBannerManager
import app.util.Clock
import app.network.ConnectionManager
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import e.h.b.t0.banner.BannerDalvaVelController

/**
 * All fields are read-only and fixed at construction. The factory passes the same
 * ConnectionManager and ApplicationStateSource into the retry strategy stored in adRetryTimeout,
 * so both share one view of network and app state.
 */
internal class BannerManagerDependencies(
    val applicationTracker: ApplicationStateSource,
    val context: Context,
    val resources: Resources,
    val initialConfig: BannerConfig,
    val activityTracker: ActivityQueries,
    val sessionTracker: SessionManager,
    val connectionManager: ConnectionManager,
    val preBidManager: PreBidLoader,
    val mediatorBannerManager: MediatorBannerManager,
    val dalvaVelManager: BannerDalvaVelController,
    val logger: BannerEventLogger,
    val adRetryTimeout: RetryStrategy,
    val toggle: RewardedToggle,
    val calendar: Clock,
    val gameDataController: LevelAttemptStore
)
