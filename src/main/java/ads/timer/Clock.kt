/*
 * Supplies the current time as a Long through a read-only property.
 */
package ads.timer

internal interface Clock {

    val currentTime: Long
}
