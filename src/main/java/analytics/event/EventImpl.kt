/*
 * Plain Event whose timestamp is taken at construction and ignored by equals.
 */
package analytics.event

import android.os.Bundle

internal data class EventImpl(
    override val name: String,
    override val data: Bundle
) : Event {

    override val timestamp: Long = System.currentTimeMillis()

}
