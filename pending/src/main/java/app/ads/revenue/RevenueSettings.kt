package app.ads.revenue

import e.j.a.a.f_2

/**
 * Persisted state for daily revenue reporting.
 */
interface RevenueSettings {
    val lastSentTime: f_2<Long>
    val revenue: f_2<Double>
}
