/*
 * Renders an event as its name followed by its data entries in key order.
 */
package app.stability.crashlytics

import analytics.event.Event

fun Event.formatEvent(): String = StringBuilder(name).apply {
    val iterator = data.keySet().iterator()
    // For example, name "open" with a=1, b=2 gives "open: a=1, b=2", and empty data gives just
    // "open".
    if (iterator.hasNext()) {
        append(": ")
    }
    while (iterator.hasNext()) {
        val key = iterator.next()
        append(key)
        append('=')
        append(data.get(key))
        if (iterator.hasNext()) {
            append(", ")
        }
    }
}.toString()
