package app.reactive

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable

/**
 * Observable, which proxies events from provided source.
 * Allows to create observables that doesn't emit events until
 * some data loaded and source is ready. Yet has fixed interface
 */
class SourceForwardingObservable<Type : Any> : Observable<Type>() {

    val disposables = CompositeDisposable()

    private var observer: Observer<in Type>? = null

    override fun subscribeActual(observer: Observer<in Type>) {
        // Only one observer is held; a new subscription replaces the previous one.
        this.observer = observer
        // Every subscriber gets the shared disposables, so disposing one subscription cancels all
        // forwarded sources.
        observer.onSubscribe(disposables)
    }

    private fun subscribeSource(source: Observable<Type>) {
        // Source items and errors are forwarded; source completion is not.
        source
            .subscribe(
                { observer?.onNext(it) },
                { observer?.onError(it) }
            )
            .let {
                disposables.add(it)
            }
    }

    fun setSource(source: Observable<Type>) {
        // clear disposes the current sources but keeps the container usable, so the new source can
        // still be added.
        disposables.clear()
        subscribeSource(source)
    }

    fun setSources(vararg sources: Observable<Type>) {
        disposables.clear()
        sources.forEach { subscribeSource(it) }
    }
}
