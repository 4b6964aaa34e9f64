/*
 * Contract for a numeric step and an integer priority that implementers supply.
 */
package e.h.b.auction

interface AdFormatStrategy {
    val step: Double
    val priority: Int
}
