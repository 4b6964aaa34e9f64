/*
 * Passes each Int from valueSource through evaluate and sends the result to the observer. The
 * filter itself is handed over as the observer's Disposable, and the source subscription is added
 * to its disposables.
 */
package ads.expiry.timed

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

internal class ObservedFilter(
    name: String,
    maxValue: Int? = null,
    minValue: Int? = null,
    private val valueSource: Observable<Int>
) : Filter<Int>(name, maxValue, minValue) {

    override fun subscribeActual(observer: Observer<in ShowStrategyResult>) {
        observer.onSubscribe(this)
        disposables += valueSource
            .subscribeBy(
                onNext = { v ->
                    observer.onNext(evaluate(v))
                }
            )
    }
}
