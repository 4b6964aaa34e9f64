/*
 * Supplies the current time as a Long through a single method.
 */
package app.util

interface Clock {

    fun now(): Long
}
