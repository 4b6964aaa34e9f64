/*
 * Immutable snapshot pairing network availability with a connection type label.
 */
package web.connectivity

internal data class ConnectionInfo(
    val isNetworkAvailable: Boolean,
    val connectionType: String
)
