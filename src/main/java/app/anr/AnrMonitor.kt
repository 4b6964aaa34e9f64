/*
 * Tracks app stability around ads. ANR detection runs only while the application state source
 * emits 101. On startup, a crash is reported if the previous session was left marked interrupted.
 * The safety info of the latest loaded ad is persisted. An uncaught exception handler saves a RAM
 * and disk snapshot before the usual handling. The stored ANR and crash timestamps feed the
 * seconds-since values of StabilityTimes. All wiring is set up in init, and the ANR detector's
 * subscription is the only one kept in a field.
 */
package app.anr

import app.ads.anr.AnrDetector
import safety.info.toSafetyInfo
import safety.state.SafetyStateStorage
import app.ads.impression.LoadedAdDataProvider
import app.ads.impression.AdController
import app.anr.memory.CrashMemoryData
import app.stability.StabilityProvider
import app.util.Clock
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.lorrafen.lifecycle.state.ApplicationStateSource
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

internal class AnrMonitor(
    private val applicationTracker: ApplicationStateSource,
    private val showingAdDataProviders: List<AdController>,
    private val loadedAdDataProvider: LoadedAdDataProvider,
    private val safetySettings: SafetyStateStorage,
    private val logger: AdErrorLogger,
    private val calendar: Clock,
    private val stability: StabilityProvider
    ) : StabilityTimes {

    private var disposable: Disposable? = null

    /**
     * Returns -1 when no ANR time has been stored, that is, when the stored value is 0 or less.
     */
    override val secondsSinceLastAnr: Long
        get() = toSeconds(safetySettings.lastAnrTimestamp)

    override val secondsSinceLastCrash: Long
        get() = toSeconds(safetySettings.lastCrashTimestamp)

    init {
        // Starts a detector when the state becomes 101 and disposes it when the state changes
        // away. distinctUntilChanged keeps a repeated 101 from starting a second detector and
        // leaking the first.
        applicationTracker.asObservable(true)
            .map { it == 101 }
            .distinctUntilChanged()
            .doOnNext { withAdsDisposable ->
                if (withAdsDisposable) {
                    disposable = startAnrDetection()
                } else {
                    disposable?.dispose()
                    disposable = null
                }
            }
            .subscribe()

        // The interrupted flag is read once on an io thread. It was stored as true while the state
        // was 101, so true here means the last process ended in that state, and a crash is
        // reported. trackSessionState starts only in doFinally, so the new session's flag is never
        // written before the old one is read.
        Single.fromCallable {
            safetySettings.consumeSessionInterrupted()
        }
            .subscribeOn(
                Schedulers.io()
            )
            .filter { it }
            .doOnSuccess { logCrash() }
            .ignoreElement()
            .doFinally { trackSessionState() }
            .subscribe()

        // Persisting each newly loaded ad lets a crash report on the next launch name the last
        // loaded ad.
        loadedAdDataProvider
            .loadedAdChangeObservable
            .observeOn(
                Schedulers.io()
            )
            .doOnNext { result ->
                safetySettings.saveSafetyInfo(result.toSafetyInfo())
            }
            .subscribe()

        Completable.fromAction {
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            // The snapshot is saved before the previous handler runs, because that handler may end
            // the process. With no previous handler, the process exits with status 2.
            val uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { thread, error ->
                safetySettings.saveCrashMemoryData(CrashMemoryData(
                    ramInfo = stability.ramInfo,
                    diskInfo = stability.diskInfo
                ))
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, error)
                } else {
                    exitProcess(2)
                }
            }
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
        }
            .subscribeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe()

    }

    /**
     * Mirrors whether the state equals 101 into the stored interrupted flag: true while it is 101,
     * false once it leaves. The next launch reads this flag in init.
     */
    private fun trackSessionState() {
        applicationTracker.asObservable(true)
            .observeOn(Schedulers.io())
            .map { it == 101 }
            .distinctUntilChanged()
            .doOnNext { isForeground ->
                safetySettings.setSessionInterrupted(isForeground)
            }
            .subscribe()
    }

    private fun startAnrDetection(): Disposable =
        Observable.create(AnrDetector())
            .subscribeOn(
                Schedulers.io()
            )
            .doOnNext {
                // Takes the first controller in list order that has a last impression. If none has
                // one, the ANR is logged without impression data.
                val info = showingAdDataProviders.mapNotNull { it.lastImpression }.firstOrNull()
                logger.logAdAnr(info?.toSafetyInfo())
                safetySettings.lastAnrTimestamp = calendar.now()
            }
            .subscribe()

    private fun logCrash() {
        logger.reportCrash(safetySettings.safetyInfo, safetySettings.crashMemoryData)
        safetySettings.lastCrashTimestamp = calendar.now()
    }

    /**
     * Example: a stored time 5,500 ms before now gives 5, because toSeconds truncates. A stored 0
     * means never recorded and gives -1.
     */
    private fun toSeconds(ts: Long): Long {
        return if (ts > 0) {
            TimeUnit.MILLISECONDS.toSeconds(calendar.now() - ts)
        } else {
            -1
        }
    }
}
