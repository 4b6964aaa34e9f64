/*
 * Watches each session for signs of ad blocking once the MoPub wrapper has initialised. On every
 * new session the previous inner subscription is disposed, and the session state is combined with
 * distinct ad load error values. A blocked result is reported through AppLog and the AdBlockLogger
 * only while the config reports it has been updated.
 */
package app.ads.adblock

import app.ads.mediation.MoPubWrapper
import app.ads.mediation.observeAdLoadErrors
import com.lorrafen.ads.logging.AppLog
import e.h.config.ConfigApi
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager

internal class AdBlockTracker(
    moPubWrapper: MoPubWrapper,
    sessionTracker: SessionManager,
    private val config: ConfigApi,
    private val logger: AdBlockLogger
) {

    private var disposable: Disposable? = null

    init {
        moPubWrapper.initCompletable
            .andThen(sessionTracker.sessionObservable())
            .doOnNext { session ->
                resubscribe(session)
            }
            .subscribe()
    }

    /**
     * combineLatest emits nothing until both streams have emitted, then re-evaluates on each
     * change of either.
     */
    private fun resubscribe(session: Session) {
        disposable?.dispose()
        disposable = Observable.combineLatest(
            session.asObservable(),
            observeAdLoadErrors().distinctUntilChanged(),
            { state: Int, adLoaded: Boolean ->
                isAdBlocked(state, adLoaded)
            }
        )
            .filter {
                shouldReportAdBlock(it)
            }
            .doOnNext {
                reportAdBlock(it)
            }
            .subscribe()
    }

    private fun shouldReportAdBlock(adBlocked: Boolean): Boolean {
        return adBlocked && config.isConfigUpdated()
    }

    private fun reportAdBlock(adBlocked: Boolean) {
        AppLog.logInfo("Connection potentially Ad blocked")
        logger.logAdBlockDetected()
    }

    companion object {
        private fun isAdBlocked(state: Int, adLoaded: Boolean): Boolean {
            // Example: state 102 with adLoaded false gives true; state 102 with adLoaded true, or
            // any other state, gives false.
            return state == 102 && !adLoaded
        }
    }
}
