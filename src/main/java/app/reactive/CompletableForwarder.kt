/*
 * A Completable whose observer is handed a shared CompositeDisposable and is later completed or
 * errored by whatever source is given to subscribeSource. A new subscription replaces the stored
 * observer.
 */
package app.reactive

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.CompositeDisposable

class CompletableForwarder : Completable() {

    val disposables = CompositeDisposable()

    private var observer: CompletableObserver? = null

    override fun subscribeActual(observer: CompletableObserver) {
        this.observer = observer
        observer.onSubscribe(disposables)
    }

    fun subscribeSource(source: Completable) {
        source
            .subscribe(
                { observer?.onComplete() },
                { observer?.onError(it) }
            )
            .let {
                disposables.add(it)
            }
    }

}
