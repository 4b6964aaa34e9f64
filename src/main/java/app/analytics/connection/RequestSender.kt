/*
 * Sends one ConnectionRequest and returns an integer status code.
 */
package app.analytics.connection

internal interface RequestSender {
    fun sendRequest(request: ConnectionRequest): Int
}
