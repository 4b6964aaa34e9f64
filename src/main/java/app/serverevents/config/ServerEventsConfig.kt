/*
 * Holds the single flag deciding whether server events are loaded.
 */
package app.serverevents.config

internal data class ServerEventsConfig(
    val isEnabled: Boolean
) {

    companion object {
        fun disabled(): ServerEventsConfig = ServerEventsConfig(isEnabled = false)
    }
}
