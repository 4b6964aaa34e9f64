/*
 * Persisted preferences for the revenue running total and the last report time.
 */
package app.ads.revenue

import com.f2prateek.rx.preferences2.Preference

interface RevenueSettings {
    val lastSentTime: Preference<Long>
    val revenue: Preference<Double>
}
