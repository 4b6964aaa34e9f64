/*
 * Declares a sink for plain log messages and for messages that carry data.
 */
package analytics.events

interface Reporter {

    fun logInfo(message: String)

    fun logData(message: String, data: Any?)
}
