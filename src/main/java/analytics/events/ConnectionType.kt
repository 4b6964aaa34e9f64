/*
 * Declares an enum whose only constant is connection.
 */
package analytics.events

enum class ConnectionType {
    connection
}
