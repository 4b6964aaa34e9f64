/*
 * Lets subscribers wait on a completable that is supplied only after construction, by parking them
 * on an inner subject.
 */
package app.core.ads.utils

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.subjects.CompletableSubject

/**
 * Completes once the mediator's init completable, given later to [setInitCompletable], completes;
 * consent forwarding waits on it.
 */
internal class ConsentInitState : Completable() {

    private val initialized = CompletableSubject.create()

    fun setInitCompletable(initCompletable: Completable) {
        // The subject keeps the outcome, errors included, so later subscribers get it at once.
        initCompletable.subscribe(initialized)
    }

    override fun subscribeActual(observer: CompletableObserver) {
        initialized.subscribe(observer)
    }
}
