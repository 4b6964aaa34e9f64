/*
 * Maps a comparable value to a show result: below minValue gives a start-limited result, at or
 * above maxValue gives a stop-limited one, and anything else is Allowed. A null bound is not
 * checked.
 */
package ads.expiry.timed

import app.reactive.DisposableObservable
import io.reactivex.disposables.Disposable

internal abstract class Filter<T : Comparable<T>>(
    val name: String,
    val maxValue: T?,
    val minValue: T?
) : DisposableObservable<ShowStrategyResult>(), Disposable {

    fun evaluate(v: T): ShowStrategyResult {
        return when {
            minValue != null && v < minValue -> {
                return ShowStrategyResult.Limited("start_$name")
            }
            // The max bound is exclusive, so with maxValue 3 a value of 3 is already limited.
            maxValue != null && v >= maxValue -> {
                return ShowStrategyResult.Limited("stop_$name")
            }
            else -> ShowStrategyResult.Allowed
        }
    }

    override fun toString(): String = "Filter($name): start=$minValue stop=$maxValue"
}
