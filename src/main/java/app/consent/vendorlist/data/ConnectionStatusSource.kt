/*
 * Fetches the vendor list over HTTP as an RxJava Single. load checks the network first, then runs
 * a blocking OkHttp call on the io scheduler and emits the raw Response, which the subscriber must
 * close.
 */
package app.consent.vendorlist.data

import android.content.Context
import app.network.ConnectionManager
import app.ui.text.ConsentUrls
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

internal class ConnectionStatusSource(
    private val context: Context,
    private val connectionManager: ConnectionManager
) : VendorListLoader {

    /**
     * Recomputed on every access, so the address follows whatever ConsentUrls.resolveUrl(context)
     * returns at call time.
     */
    private val url: HttpUrl
        get() {
            val languageUrl = ConsentUrls.resolveUrl(context)
            return "${languageUrl}/api/v1/vendor_list".toHttpUrl()
        }

    override fun load(acceptLanguage: String): Single<Response> {
        return Single.create<Response> { emitter ->
            if (connectionManager.isNetworkAvailable()) {
                // The URL is built inside runCatching, so a malformed address reaches onError like
                // a failed call. A non-2xx response is still emitted through onSuccess.
                kotlin.runCatching {
                    connectionManager.httpClient
                        .newCall(
                            Request.Builder()
                                .header("Accept-Language", acceptLanguage)
                                .url(url)
                                .get()
                                .build()
                        )
                        .execute()
                        .also(emitter::onSuccess)
                }.onFailure(emitter::onError)
            } else {
                emitter.onError(Exception("Network not available"))
            }
        }.subscribeOn(Schedulers.io())
    }
}
