/*
 * Exposes the seconds elapsed since the last recorded ANR and crash.
 */
package app.anr

internal interface StabilityTimes {
    val secondsSinceLastAnr: Long
    val secondsSinceLastCrash: Long
}
