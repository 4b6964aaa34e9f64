/*
 * Emits Unit each time the main thread renders no frame for timeoutSeconds. A one-second interval
 * on the main thread posts a Choreographer callback that pushes frame times into frameTimes.
 * Debounce fires after a silent timeout, on debounce's computation scheduler. Subscribing sets
 * this object as the emitter's disposable, so disposing the subscription stops both streams.
 */
package app.ads.anr

import android.os.Debug
import android.view.Choreographer
import com.lorrafen.ads.logging.AppLog
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class AnrDetector(
    private val timeoutSeconds: Long = 5L // 5 s by default
) : ObservableOnSubscribe<Unit>, Disposable {

    private val frameTimes = PublishSubject.create<Long>()
    private val disposables = CompositeDisposable()

    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        emitter.setDisposable(this)
        startMonitoring(emitter)
    }

    private fun startMonitoring(emitter: ObservableEmitter<Unit>) {
        // With a debugger attached nothing starts, so the observable never emits.
        if (Debug.isDebuggerConnected()) return
        disposables.add(Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { Choreographer.getInstance().postFrameCallback(frameCallback) }
            .subscribe())
        // emits only when no frame arrived for the whole timeout
        disposables.add(frameTimes
            .toFlowable(BackpressureStrategy.MISSING)
            .debounce(timeoutSeconds, TimeUnit.SECONDS)
            .doOnNext { AppLog.logSevere("ANR Detected"); emitter.onNext(Unit) }
            .subscribe())
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed() = false

    /**
     * A stall emits once, because debounce needs a new frame before it can fire again.
     */
    private val frameCallback = Choreographer.FrameCallback { frameTimeNanos ->
        frameTimes.onNext(frameTimeNanos)
    }
}
