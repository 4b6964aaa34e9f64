/*
 * Single-method sink for a revenue amount, usable as a Kotlin lambda.
 */
package app.ads.revenue

fun interface RevenueListener {
    fun reportValue(value: Double)
}
