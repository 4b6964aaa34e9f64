/*
 * Implements Clock with wall-clock milliseconds since the Unix epoch.
 */
package app.util

class SystemClock2 : Clock {

    override fun now() = System.currentTimeMillis()
}
