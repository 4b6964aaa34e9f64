package ads.rewarded.mediator.di

import app.rewarded.events.di.RewardedLoggerDi
import com.lorrafen.lifecycle.session2.SessionManager

/**
 * Base dependencies container for Rewarded providers.
 */
internal interface ProviderDi : RewardedLoggerDi {

    /**
     * Logger dependencies container.
     */
    val loggerDi: RewardedLoggerDi

    /**
     * Session tracker.
     */
    val sessionTracker: SessionManager
}
