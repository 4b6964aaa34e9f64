/*
 * Keeps a persisted running total of ad impression revenue and reports it at most once a day. Each
 * value from revenueObservable is added to the total. Each session state 101 triggers
 * reportDailyRevenue, which, once a day has passed since the last report, takes and clears the
 * total, restamps the time and passes any non-zero amount to the RevenueListener. One lock guards
 * the shared preferences.
 */
package app.ads.revenue

import android.content.Context
import app.ads.analytics.AdsAnalyticsModule
import app.extensions.isDebuggable
import app.util.Clock
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Observable
import com.lorrafen.lifecycle.session2.SessionManager
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class RevenueTracker(
    settings: RevenueSettings,
    sessionTracker: SessionManager,
    revenueObservable: Observable<Double>,
    private val context: Context,
    private val calendar: Clock,
    private val logger: RevenueListener
) {

    private val sentTimePref: Preference<Long> = settings.lastSentTime
    private val revenuePref: Preference<Double> = settings.revenue

    private val lock: ReentrantLock = ReentrantLock()

    init {
        // The one-day window starts from the first launch.
        if (!sentTimePref.isSet) {
            sentTimePref.set(calendar.now())
        }

        sessionTracker
            .sessionObservable()
            .switchMap { session ->
                session.asObservable()
            }
            .filter { state ->
                state == 101
            }
            .doOnNext {
                reportDailyRevenue()
            }
            .subscribe()

        revenueObservable
            .doOnNext(::addRevenue)
            .subscribe()
    }

    fun reportDailyRevenue() {
        val now = calendar.now()
        // For example, 23 hours after the last report this returns, and after 25 hours it
        // proceeds.
        if (now - sentTimePref.get() < TimeUnit.DAYS.toMillis(1)) {
            return
        }

        lock.lock()

        // Copy and reset stored revenue
        val result = revenuePref.get()
        revenuePref.delete()
        sentTimePref.set(calendar.now())

        lock.unlock()

        // The timestamp is reset even when nothing is reported.
        if (result == 0.0) {
            return
        }

        logger.reportValue(result)
    }

    fun addRevenue(revenue: Double) {
        lock.lock()
        if (context.isDebuggable) {
            AdsAnalyticsModule.logInfo("[REVENUE] impression revenue $revenue")
        }
        revenuePref.set(revenuePref.get() + revenue)
        if (context.isDebuggable) {
            AdsAnalyticsModule.logInfo("[REVENUE] total revenue ${revenuePref.get()}")
        }
        lock.unlock()
    }
}
