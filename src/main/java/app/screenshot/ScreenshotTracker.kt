/*
 * Turns application states into screenshot reports. State 101 subscribes to ScreenshotObserver and
 * state 100 disposes that subscription. Each emitted URI is logged and forwarded to the listener.
 * The subscription field is shared by start and stop and holds the latest subscription.
 */
package app.screenshot

import android.content.ContentResolver
import android.net.Uri

import app.ads.analytics.AdsAnalyticsModule
import com.lorrafen.lifecycle.state.ApplicationStateSource

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Detects new screenshots and reports them to [logger]. Observing depends on the application state.
 */
class ScreenshotTracker(
    applicationTracker: ApplicationStateSource,
    contentResolver: ContentResolver,
    private val logger: ScreenshotListener
) {

    private val observer = ScreenshotObserver(contentResolver)

    private var subscription: Disposable? = null

    init {
        applicationTracker.asObservable(true)
            .doOnNext(::handleScreenshotState)
            .doOnError(::handleScreenshotError)
            .onErrorResumeNext(Observable.empty())
            .subscribe()
    }

    private fun handleScreenshotState(state: Int) {
        when (state) {
            101 -> startObserving()
            100 -> stopObserving()
        }
    }

    private fun handleScreenshotError(throwable: Throwable) {
        stopObserving()
        AdsAnalyticsModule.logWarningError("Error on Screenshot observer", throwable)
    }

    private fun onScreenshotDetected(uri: Uri) {
        AdsAnalyticsModule.logInfo("New screenshot detected: $uri")
        logger.onScreenshot()
    }

    private fun startObserving() {
        // distinctUntilChanged drops a URI equal to the previous one, so repeated notifications
        // for one image report a single screenshot.
        subscription = Observable.create(observer)
            .distinctUntilChanged()
            .doOnNext(::onScreenshotDetected)
            .subscribe()

        AdsAnalyticsModule.logFine("Screenshots observer registered")
    }

    private fun stopObserving() {
        subscription?.dispose()
        AdsAnalyticsModule.logFine("Screenshots observer unregistered")
    }

}
