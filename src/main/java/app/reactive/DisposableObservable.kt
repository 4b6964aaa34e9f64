/*
 * Base Observable that is also a Disposable, backed by one CompositeDisposable; disposing it
 * disposes everything subclasses added there.
 */
package app.reactive

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class DisposableObservable<T : Any> : Observable<T>(), Disposable {

    val disposables = CompositeDisposable()

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed()
    }
}
