package lanvitec.network

import android.content.Context
import lanvitec.module.LanviTecModule
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.Response
import web.BaseRequester
import web.ConnectionManager
import web.RequestInterceptor
import web.request.SimpleWebRequest

internal class CallbackRequester(context: Context, connectionManager: ConnectionManager) : BaseRequester(context, connectionManager) {
    private val httpClient by lazy {
        connectionManager
                .client()
                .G()
                .a(RequestInterceptor(context))
                .i(false)
                .h(false)
                .c()
    }

    /**
     * Waits for connectivity on the io scheduler, then fetches; failures are logged and
     * resubscribed according to RetryLogger.
     */
    fun sendCallback(url: String): Single<Response> =
        isConnected.subscribeOn(Schedulers.io())
            .flatMap {
                SimpleWebRequest(httpClient, url).fetch()
            }
            .doOnError { LanviTecModule.e("CallbackRequest: error") }
            .retryWhen(RetryLogger())
}
