/*
 * Deletes stored events older than the configured lifetime. A cleanup runs each time a session
 * reaches state 101 and each time the config stream emits. Each run checks the enabled flag,
 * computes a cut-off time and deletes on the io scheduler without blocking the caller.
 */
package analytics.dispatch

import ets.config.EtsConfig
import ets.config.EtsConfigManager
import ets.events.EtsEventDeleter
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import app.logging.BaseLogger
import app.util.Clock
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Clears outdated events, based on [EtsConfig.eventLifetimeDays]
 */
internal class OutdatedEventCleaner(
    private val configManager: EtsConfigManager,
    sessionTracker: SessionManager,
    private val cleanUpOutdatedEventRepository: EtsEventDeleter,
    private val calendarProvider: Clock,
    private val logger: BaseLogger,
) {
    init {
        // merge feeds both trigger kinds into one handler with no debouncing, so triggers that
        // arrive close together start separate deletions.
        Observable.merge(
            sessionTracker.sessionObservable()
                .flatMap(this::sessionStateStream)
                .filter(this::isSessionStarted)
                .doOnNext(this::onNewSessionStarted),

            configManager.asConfigObservable()
                .doOnNext(this::onConfigUpdated)
        )
            .doOnNext(this::onCleanUpTrigger)
            .subscribe()
    }

    private fun sessionStateStream(session: Session): Observable<Int> {
        return session.asObservable()
    }

    private fun isSessionStarted(state: Int): Boolean {
        return state == 101
    }

    private fun onNewSessionStarted(integer: Int) {
        logger.i("[CLEAN] New started session received")
    }

    private fun onConfigUpdated(config: EtsConfig) {
        logger.i("[CLEAN] New config received")
    }

    private fun onCleanUpTrigger(it: Any) {
        cleanUpOutdatedEvents()
    }

    private fun cleanUpOutdatedEvents() {
        // Reads the current config at trigger time, so a disabled config skips the run even when
        // the trigger was a config update.
        if (!configManager.config.isEnabled) {
            logger.i("[CLEAN] Clean up outdated events skipped: config is disabled")
            return
        }

        logger.i("[CLEAN] Start clean up outdated events")

        // With an eventLifetimeDays of 7, TimeUnit.DAYS.toMillis gives 604,800,000, and now()
        // minus that is the cut-off passed to deleteBefore.
        val threshold =
            calendarProvider.now() - TimeUnit.DAYS.toMillis(configManager.config.eventLifetimeDays.toLong())
        Single
            .fromCallable {
                deleteOutdatedEvents(threshold)
            }
            .doOnSuccess(this::onCleanUpFinished)
            .doOnError(this::onCleanUpError)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }

    private fun deleteOutdatedEvents(threshold: Long): Int {
        return cleanUpOutdatedEventRepository.deleteBefore(threshold)
    }

    private fun onCleanUpFinished(it: Int) {
        logger.i("[CLEAN] Outdated events clean up finished, deleted: $it")
    }

    private fun onCleanUpError(it: Throwable) {
        logger.logSevereError("[CLEAN] Outdated events clean up error: ${it.message}", it)
    }
}
