package app.ads.adblock

import app.ads.mediation.MoPubWrapper
import app.ads.mediation.observeAdLoadErrors
import app.log.AppLog
import config.ConfigApi
import g.b.a0.b_2
import g.b.o_2
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager

internal class AdBlockTracker(
    moPubWrapper: MoPubWrapper,
    sessionTracker: SessionManager,
    private val config: ConfigApi,
    private val logger: AdBlockLogger
) {

    private var disposable: b_2? = null

    /**
     * Waits for the mediation initialization before following sessions; every new session replaces
     * the previous subscription.
     */
    init {
        moPubWrapper.initialization()
            .g(sessionTracker.sessionObservable())
            .E { session ->
                resubscribe(session)
            }
            .w0()
    }

    private fun resubscribe(session: Session) {
        // Disposing first keeps only the current session's stream alive, so detections are not
        // reported twice across sessions.
        disposable?.dispose()
        disposable = o_2.h(
            session.stateObservable(),
            observeAdLoadErrors().y(),
            { state: Int, adLoaded: Boolean ->
                isAdBlocked(state, adLoaded)
            }
        )
            .H {
                // The config flag is read on every emission, so turning tracking off takes effect
                // without resubscribing.
                shouldReportAdBlock(it)
            }
            .E {
                reportAdBlock(it)
            }
            .w0()
    }

    private fun shouldReportAdBlock(adBlocked: Boolean): Boolean {
        return adBlocked && config.isAdBlockTrackingEnabled()
    }

    private fun reportAdBlock(adBlocked: Boolean) {
        AppLog.instance.log("Connection potentially Ad blocked")
        logger.logAdBlockDetected()
    }

    companion object {
        /**
         * A state of 102 with no ad loaded counts as blocked; any other state never reports.
         */
        private fun isAdBlocked(state: Int, adLoaded: Boolean): Boolean {
            return state == 102 && !adLoaded
        }
    }
}
