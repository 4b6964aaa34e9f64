/*
 * Maps each SchedulerProvider slot to a shared RxJava scheduler; ui is backed by the computation
 * pool.
 */
package app.analytics.enrichment

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

internal object DefaultSchedulerProvider : SchedulerProvider {

    override val computation: Scheduler
        get() = Schedulers.computation()

    override val io: Scheduler
        get() = Schedulers.io()

    override val ui: Scheduler
        get() = Schedulers.computation()
}
