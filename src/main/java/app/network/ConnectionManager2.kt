/*
 * Contract for a one-shot network availability check, implemented by ConnectionManager.
 */
package app.network

interface ConnectionManager2 {
    fun isNetworkAvailable(): Boolean
}
