/*
 * Offers a logged one-shot connectivity check and builds parameter maps from providers plus an
 * action.
 */
package app.network

import android.content.Context
import web.module.WebModule as WebLog
import io.reactivex.Single

open class NetworkGate(
    protected val context: Context,
    protected val connectionManager: ConnectionManager
) {

    /**
     * Single.just reads availability when this method is called, not when the Single is
     * subscribed.
     */
    fun observeNetworkAvailable(): Single<Boolean> = Single.just(connectionManager.isNetworkAvailable())
        .doOnSuccess { isConnected -> logNoInternet(isConnected) }

    private fun logNoInternet(isConnected: Boolean) {
        if (!isConnected) {
            WebLog.d("No Internet connection")
        }
    }

    fun createParams(action: String, providers: Set<ParamsProvider>?): Single<Map<String, String>> {
        val params = mutableMapOf<String, String>()
        providers?.forEach { params.putAll(it.getParams()) }
        // Written last, so it overrides any provider's action key; null providers yield a map with
        // only this entry.
        params["action"] = action

        return Single.just(params)
    }
}
