/*
 * Runs a single broken-render check on an ad frame when a one-time timer fires. Tracker events for
 * the watched activity start and stop the timer. The timer's action captures the frame, the
 * detector judges the bitmap, and a broken result goes to the listener. The activity is held
 * weakly and the frame strongly until destroy, which runs after the check and releases both along
 * with the event subscription.
 */
package app.telrotec

import android.app.Activity
import android.graphics.Bitmap
import ads.timer.OneTimeTimer
import ads.timer.Timer
import safety.module.SafetyModule
import ad.safety.tracker.AdTracker
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

internal class TelroTecMonitor(
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityQueries,
    showDelay: Long,
    private val screenshotCreator: ScreenshotCreator,
    private val telroTecChecker: TelroTecDetector,
    private val logger: TelroTecListener,
    private val bitmapSaver: TelroTecBitmapSaver
) : AdTracker {

    private val activityRef = WeakReference(activity)

    private var adWrapFrame: AdWrapFrameLayout? = adWrapFrameLayout

    private val showTimer: Timer = OneTimeTimer(showDelay, SafetyModule) {
        captureAndCheck()
    }

    /**
     * Only events for the watched activity pass, and once the reference is cleared no event
     * matches.
     */
    private var checkSubscription: Disposable? = activityTracker.asObservable()
        .filter { it.second == activityRef.get() }
        .doOnNext(::onActivityEvent)
        .subscribe()

    private fun onActivityEvent(event: Pair<Int, Activity>) {
        // Once the timer has finished, later events no longer start or stop it.
        if (showTimer.isFinished()) {
            return
        }

        // activity event codes reported by the tracker
        when (event.first) {
            102 -> resumeShowTimer()
            200 -> pauseShowTimer()
        }
    }

    /**
     * subscribeOn moves only the subscription, so the PixelCopy request starts on a computation
     * thread, while saving, checking and reporting run on the main looper thread where the copy
     * result arrives.
     */
    private fun captureAndCheck() {
        val activity = activityRef.get() ?: return
        // After destroy both references are gone, so a late timer call captures nothing.
        val adWrapFrameLayout = adWrapFrame ?: return

        // An empty capture or an intact render skips onTelroTec; destroy runs at the end
        // either way, so this monitor checks at most once.
        screenshotCreator.captureScreenshot(activity = activity, view = adWrapFrameLayout)
            .doOnSuccess { bitmap -> saveBitmap(bitmap) }
            .map { bitmap -> checkBitmap(bitmap) }
            .filter { result -> result }
            .doOnSuccess { onTelroTec(it) }
            .subscribeOn(Schedulers.computation())
            .doFinally { destroyAfterCheck() }
            .subscribe({}, { error -> SafetyModule.logInfo("[TelroTec] broken render check failed: $error") })
    }

    private fun saveBitmap(bitmap: Bitmap) {
        bitmapSaver.saveBitmap(bitmap, fileName = "broken_render_screenshot_original.png")
    }

    private fun checkBitmap(bitmap: Bitmap): Boolean {
        val result = telroTecChecker.isRenderBroken(bitmap)
        // Because the bitmap is recycled here, the save step must come before this map in the
        // chain.
        bitmap.recycle()
        SafetyModule.logFine("[TelroTec] broken render checked, result=$result")
        return result
    }

    private fun onTelroTec(it: Boolean) {
        SafetyModule.logInfo("[TelroTec] broken render detected")
        logger.onTelroTec()
    }

    private fun destroyAfterCheck() {
        destroy()
    }

    override fun destroy() {
        SafetyModule.logConfig("[TelroTec] destroy")
        // A second destroy call only logs again, since each step tolerates state that is already
        // released.
        checkSubscription?.dispose()
        checkSubscription = null
        activityRef.clear()
        adWrapFrame = null
    }

    private fun pauseShowTimer() {
        SafetyModule.logConfig("[TelroTec] show timer paused")
        showTimer.stop()
    }

    private fun resumeShowTimer() {
        SafetyModule.logConfig("[TelroTec] show timer resumed")
        showTimer.start()
    }
}
