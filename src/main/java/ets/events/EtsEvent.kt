/*
 * Immutable record of one tracked event with its parameters and flags.
 */
package ets.events

import android.os.Bundle

data class EtsEvent(
    val name: String,
    val params: Bundle,
    val timestamp: Long,
    val isImmediate: Boolean,
    val isAdEvent: Boolean
)
