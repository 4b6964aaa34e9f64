/*
 * Holds the current impression id and can replace it with a new one.
 */
package app.impression

import app.ads.impression.ImpressionId

internal interface ImpressionIdHolder  {
    val id: ImpressionId

    fun reset()
}
