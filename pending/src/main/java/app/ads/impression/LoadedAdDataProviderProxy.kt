package app.ads.impression

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The [LoadedAdDataProvider] that analytics gets before the ad units exist: each unit is
 * [register]ed once it is built, and its impressions are passed on from then.
 */
class LoadedAdDataProviderProxy : LoadedAdDataProvider {

    private val impressions = PublishSubject.create<ImpressionData>()
    private val disposables = CompositeDisposable()

    override val loadedAdChangeObservable: Observable<ImpressionData> = impressions

    fun register(provider: AdLifecycle) {
        disposables.add(provider.getImpressionStream().subscribe(impressions::onNext))
    }
}
