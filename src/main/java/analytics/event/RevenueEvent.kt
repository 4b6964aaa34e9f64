/*
 * Extends Event with a revenue amount and currency. RevenueEventBuilder fills the bundle like the
 * other builders and defaults to 0.0 in USD.
 */
package analytics.event

import android.os.Bundle

interface RevenueEvent : Event {

    val revenue: Double

    val currency: String

    class RevenueEventBuilder @JvmOverloads constructor(
        val name: String,
        data: Bundle = Bundle(),
        private var revenue: Double = 0.0,
        private var currency: String = "USD"
    ) : BundleEventBuilder<RevenueEventBuilder>(data) {

        override fun self() = this

        fun build(): RevenueEvent = RevenueEventImpl(name, getData(), revenue, currency)

        /**
         * Sets amount and currency as a pair, so the last call wins for both.
         */
        fun withRevenue(revenue: Double, currency: String) = apply {
            this.revenue = revenue
            this.currency = currency
        }
    }

    companion object RevenueEventCompanion
}
