/*
 * Re-emits impressions from a swappable source through one PublishSubject, so subscribers keep the
 * same stream while setSource changes the upstream. Subscribers see only items emitted after they
 * subscribe.
 */
package app.ads.impression

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class ImpressionDataRelay : ImpressionDataProvider {

    private val subject: PublishSubject<ImpressionData> = PublishSubject.create()
    private var source: ImpressionDataProvider? = null
    private var subscription: Disposable? = null

    override val impressions: Observable<ImpressionData>
        get() = subject

    fun setSource(newSource: ImpressionDataProvider?) {
        if (source == newSource) {
            return
        }
        source = newSource
        // The old subscription is disposed first so the previous source stops feeding the subject;
        // passing null only detaches.
        subscription?.dispose()
        subscription = null
        newSource?.let {
            subscription = it.impressions
                .doOnNext { value -> subject.onNext(value) }
                .subscribe()
        }
    }
}
