/*
 * Gives readers one stream before its sources exist: each bound source feeds an inner publish
 * subject that all subscribers read.
 */
package app.core.ads.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * A stream handed to its readers before its sources exist: each source given to [bind] or
 * [bindAll] later is passed on to every subscriber.
 */
internal class ProxySubject<T : Any> : Observable<T>() {

    private val values = PublishSubject.create<T>()
    private val disposables = CompositeDisposable()

    fun bind(source: Observable<out T>) {
        // A publish subject replays nothing, so values emitted while no one subscribes are lost; a
        // source completing never completes this stream.
        disposables.add(source.subscribe(values::onNext))
    }

    fun bindAll(vararg sources: Observable<out T>) {
        sources.forEach(::bind)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        values.subscribe(observer)
    }
}
