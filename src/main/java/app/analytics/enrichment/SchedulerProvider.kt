/*
 * Names the three RxJava schedulers that callers obtain from one provider.
 */
package app.analytics.enrichment

import io.reactivex.Scheduler

internal interface SchedulerProvider {

    val computation: Scheduler

    val io: Scheduler

    val ui: Scheduler
}
