/*
 * Exposes start, end, elapsed and timeout times as Long values.
 */
package app.metrics

interface TimeMetrics {

    fun getStartTime(): Long

    fun getEndTime(): Long

    fun getElapsedTime(): Long

    fun getTimeout(): Long
}
