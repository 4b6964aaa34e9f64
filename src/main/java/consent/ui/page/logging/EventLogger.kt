/*
 * Records a named event with string parameters.
 */
package consent.ui.page.logging

internal interface EventLogger {

    fun logEvent(eventName: String, params: Map<String, String>)

}
