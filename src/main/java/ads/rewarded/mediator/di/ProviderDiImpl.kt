/*
 * Bundles the session tracker and a logger container for rewarded providers. Through Kotlin class
 * delegation it forwards every RewardedLoggerDi member to the supplied loggerDi, so it also serves
 * as that logger container.
 */
package ads.rewarded.mediator.di

import app.rewarded.events.di.RewardedLoggerDi
import app.network.ConnectionManager
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.lifecycle.session2.SessionManager

internal class ProviderDiImpl(
    private val connectionManager: ConnectionManager,
    private val activityTracker: ActivityQueries,
    override val sessionTracker: SessionManager,
    private val applicationTracker: ApplicationStateSource,
    override val loggerDi: RewardedLoggerDi,
) :
    ProviderDi,
    RewardedLoggerDi by loggerDi
