/*
 * Counts a reward down in one-second steps. It runs only while a fragment of the given class is
 * resumed and the web view reports finished, and it pauses otherwise. Fragment events and web view
 * states are combined, and each combination either restarts the countdown from remainingTime or
 * disposes the running one. Every tick is published on remainingTimeSubject, which completes when
 * the count reaches zero.
 */
package lanvitec.storage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import lanvitec.module.LanviTecModule
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import lifecycle.activity.ActivityTracker
import java.util.concurrent.TimeUnit

class RewardTimer(activity: FragmentActivity, webViewStateObservable: Observable<Int>, clazz: Class<*>, rewardTime: Long) {
    private val remainingTimeSubject = PublishSubject.create<Long>()
    private var remainingTime = rewardTime
    private var timerDisposable: Disposable? = null

    /**
     * combineLatest emits only after both sources have emitted once; a later event on either side
     * is re-evaluated with the other side's latest value.
     */
    private val stateDisposable = Observable.combineLatest(
        ActivityTracker.observeFragments(activity).filter { p: Pair<Int,Fragment> ->
            clazz.isInstance(p.second)
        },
        webViewStateObservable,
        // 105: fragment resumed, 2: web view finished
        BiFunction<Pair<Int, Fragment>, Int, Long> { pair: Pair<Int, Fragment>, state: Int -> if (pair.first == 105 && state == 2) remainingTime else 0 }
    ).doOnNext { time ->
        if (time > 0) startRewardTimer2(time)
        else timerDisposable?.apply {
            if (!isDisposed) {
                LanviTecModule.v("Pause reward timer")
                dispose()
            }
        }
    }.subscribe()

    fun getRemainingTimeObservable(): Observable<Long> = remainingTimeSubject


    fun destroy() {
        stateDisposable.dispose()
    }

    fun startRewardTimer2(l: Long) {
        LanviTecModule.v("Starting reward timer for $l seconds")
        timerDisposable?.dispose()

        // interval emits 0 at once, so with l = 30 the values are 30, 29 … 0. Each value is stored
        // and published, and takeWhile stops after 0 has been published, which completes the
        // subject.
        timerDisposable = Observable.interval(0, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .map { l - it }
            .doOnNext {
                // Storing each tick lets a pause resume from here, because the combine function
                // passes remainingTime when both conditions hold again.
                remainingTime = it
                remainingTimeSubject.onNext(it)
                LanviTecModule.v("Remaining time $remainingTime")
            }
            .takeWhile { it > 0 }
            .doOnComplete { remainingTimeSubject.onComplete() }
            .subscribe()
    }

}
