/*
 * Holds an Int. Each new subscriber is first sent the current value, and then every assignment is
 * pushed to the latest subscriber until dispose clears it.
 */
package app.reactive

import io.reactivex.Observer

class IntValueObservable(initialValue: Int) : DisposableObservable<Int>() {

    var value: Int = initialValue
        set(value) {
            field = value
            observer?.onNext(value)
        }

    private var observer: Observer<in Int>? = null

    override fun subscribeActual(observer: Observer<in Int>) {
        this.observer = observer
        observer.onSubscribe(this)

        observer.onNext(value)
    }

    override fun dispose() {
        super.dispose()
        observer = null
    }
}
