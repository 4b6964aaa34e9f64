package app.analytics.connection

import io.reactivex.Observable

/**
 * Abstraction for monitoring network and server states.
 */
interface ConnectionStateManager {

    /**
     * Returns `true`, if the server is ready to receive data.
     */
    fun isAvailable(): Boolean

    /**
     * Returns current network connection type.
     */
    fun getConnectionType(): String

    /**
     * Observes server state.
     */
    fun observeServerAvailability(): Observable<Boolean>

    /**
     * Observes network connection state.
     */
    fun observeNetworkAvailability(): Observable<Boolean>
}
