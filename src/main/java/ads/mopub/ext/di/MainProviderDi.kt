/*
 * Implements ProviderDi by forwarding every InterstitialDependencies member to loggerDi through
 * Kotlin class delegation.
 */
package ads.mopub.ext.di

import app.network.ConnectionManager
import app.interstitial.events.di.InterstitialDependencies
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource

internal class MainProviderDi(
    private val connectionManager: ConnectionManager,
    private val activityTracker: ActivityQueries,
    private val sessionTracker: SessionManager,
    private val applicationTracker: ApplicationStateSource,
    private val loggerDi: InterstitialDependencies
) : ProviderDi, InterstitialDependencies by loggerDi {

    /**
     * Returns the delegate itself rather than this wrapper, so both references answer
     * InterstitialDependencies calls identically.
     */
    override fun getLoggerDi(): InterstitialDependencies = loggerDi
}
