/*
 * Revenue event record with a construction-time timestamp that equals and hashCode ignore.
 */
package analytics.event

import android.os.Bundle

internal data class RevenueEventImpl(
    override val name: String,
    override val data: Bundle,
    override val revenue: Double,
    override val currency: String
) : RevenueEvent {

    override val timestamp: Long = System.currentTimeMillis()

}
