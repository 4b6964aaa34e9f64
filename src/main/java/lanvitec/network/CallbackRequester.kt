/*
 * Sends a callback request to a URL once the network is reported available, running on the IO
 * scheduler. It uses its own HTTP client that does not follow redirects. Failures are logged, and
 * the request is retried through RetryLogger.
 */
package lanvitec.network

import android.content.Context
import lanvitec.module.LanviTecModule
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.Response
import app.network.ConnectionManager
import app.network.NetworkGate as BaseRequester
import app.network.WebUserAgentInterceptor as RequestInterceptor
import web.request.SimpleWebRequest

internal class CallbackRequester(context: Context, connectionManager: ConnectionManager) : BaseRequester(context, connectionManager) {
    /**
     * Built lazily from the connection manager's client. Plain and HTTPS redirects are not
     * followed, so callers get the redirect response itself; ImpressionTracker.trackClick reads
     * its Location header.
     */
    private val httpClient by lazy {
        connectionManager
                .httpClient
                .newBuilder()
                .addInterceptor(RequestInterceptor(context))
                .followRedirects(false)
                .followSslRedirects(false)
                .build()
    }

    fun sendCallback(url: String): Single<Response> =
        observeNetworkAvailable().subscribeOn(Schedulers.io())
            .flatMap {
                // Runs only after the availability signal emits, so each retry waits for the
                // network again.
                SimpleWebRequest(httpClient, url).fetch()
            }
            .doOnError { LanviTecModule.e("CallbackRequest: error") }
            .retryWhen(RetryLogger())
}
