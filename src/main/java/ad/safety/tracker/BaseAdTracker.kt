/*
 * Serves as the base for trackers that report a click on the ad that led nowhere. A one-time show
 * timer runs while the tracked activity is resumed and pauses when it stops. Once the timer
 * finishes, the first click that AreaClickTracker accepts starts a delay, and if tracking is not
 * cancelled within clickTimeoutMillis, onClickIgnored runs on the main thread. Size updates from
 * the wrap layout feed the area tracker, and destroy disposes all subscriptions and drops the
 * activity and layout references.
 */
package ad.safety.tracker

import android.app.Activity
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import ads.timer.OneTimeTimer
import ads.timer.Timer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import lifecycle.activity.tracking.ActivityQueries
import safety.module.SafetyModule
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

internal abstract class BaseAdTracker(
    private val tag: String,
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityQueries,
    showTimeMillis: Long,
    private val areaClickTracker: AreaClickTracker,
    private val clickTimeoutMillis: Long = 2000L
) : AdTracker {

    /**
     * Held weakly, so getActivity can return null after destroy or once the activity has been
     * collected.
     */
    private val activityRef = WeakReference(activity)

    var adWrapFrameLayout: AdWrapFrameLayout? = adWrapFrameLayout
        private set

    private val disposables = CompositeDisposable()
    /**
     * When the timer finishes, its callback starts click tracking.
     */
    private val showTimer: Timer =
        OneTimeTimer(showTimeMillis, SafetyModule) { startClickTracking() }
    /**
     * Kept apart from disposables so it can be cancelled when the activity stops and started again
     * when it resumes.
     */
    private var clickDisposable: Disposable? = null

    init {
        disposables.add(
            adWrapFrameLayout.sizeObservable
                .doOnNext { areaClickTracker.updateSize(it) }
                .subscribe()
        )
        // Events for any other activity are dropped by comparing against the weakly held one.
        disposables.add(
            activityTracker.asObservable()
                .filter { (_, activity) -> activity == activityRef.get() }
                .doOnNext { onShowStateChanged(it) }
                .subscribe()
        )
    }

    override fun destroy() {
        SafetyModule.logConfig("$tag destroy")
        // Click tracking is cancelled first, so a pending delay cannot call onClickIgnored after
        // destroy.
        cancelClickTracking()
        disposables.dispose()
        activityRef.clear()
        adWrapFrameLayout = null
    }

    abstract fun onClickIgnored()

    fun getActivity(): Activity? = activityRef.get()

    private fun onShowStateChanged(stateChange: Pair<Int, Activity>) {
        val (state, _) = stateChange

        // Only the resumed and stopped values are handled; any other state is ignored.
        when (state) {
            // activity resumed
            102 -> {
                if (!showTimer.isFinished()) {
                    resumeShowTimer()
                } else {
                    // If the show time has already passed, a resume goes straight back to click
                    // tracking.
                    startClickTracking()
                }
            }
            // activity stopped
            200 -> {
                if (!showTimer.isFinished()) {
                    pauseShowTimer()
                } else {
                    cancelClickTracking()
                }
            }
        }
    }

    fun resumeShowTimer() {
        SafetyModule.logConfig("$tag show timer resumed")
        showTimer.start()
    }

    fun pauseShowTimer() {
        SafetyModule.logConfig("$tag show timer paused")
        showTimer.stop()
    }

    fun startClickTracking() {
        SafetyModule.logConfig("$tag show complete, start tracking clicks")

        // The layout is null after destroy, and in that case no click chain is built.
        val layout = adWrapFrameLayout
        if (layout == null) {
            SafetyModule.logWarning("$tag can't start click tracking: adWrapFrameLayout is null")
        } else {
            // after a click the tracker waits; if it is not cancelled meanwhile, the click was ignored
            clickDisposable = layout
                .clickObservable
                .filter { areaClickTracker.handleClick(it) }
                .firstOrError()
                .doOnSuccess {
                    SafetyModule.logConfig("$tag click detected, start tracking screen change")
                }
                .delay(clickTimeoutMillis, TimeUnit.MILLISECONDS)
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    SafetyModule.logInfo("$tag click ignore detected")
                    onClickIgnored()
                }
                .subscribe()
        }
    }

    /**
     * A stop that arrives within the timeout comes through here and keeps a click that led away
     * from the activity from being reported.
     */
    fun cancelClickTracking() {
        SafetyModule.logConfig("$tag cancel tracking clicks")
        clickDisposable?.dispose()
        clickDisposable = null
    }

}
