/*
 * Fetches region data with a GET to the consent base URL plus "/api/v1/applies", then reads the
 * answer from two response headers. A new request is built for each subscription and runs on the
 * io scheduler. No network, a failed call, or a missing or non-numeric header all end the Single
 * with an error, which is logged before it reaches the caller.
 */
package region.applies

import android.content.Context
import app.ui.text.ConsentUrls
import app.network.ConnectionManager
import consent.module.ConsentModule
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

class NetworkAppliesRequestManager(
        private val context: Context,
        private val connectionManager: ConnectionManager
) : AppliesRequestManager {

    override fun requestAppliesData(): Single<AppliesData> {
        return Single.create<Response> { emitter: SingleEmitter<Response> -> this.executeRequest(emitter) }
                .map { response: Response -> this.parseResponse(response) }
                .doOnError { e: Throwable -> logError(e) }
                .subscribeOn(Schedulers.io())
    }

    private fun getUrl(): HttpUrl {
        return (ConsentUrls.resolveUrl(context) + "/api/v1/applies").toHttpUrl()
    }

    private fun executeRequest(emitter: SingleEmitter<Response>) {
        if (connectionManager.isNetworkAvailable()) {
            // runCatching sends any exception thrown while building or executing the call to
            // onError, instead of letting it escape the create block.
            runCatching {
                connectionManager.httpClient.newCall(Request.Builder().url(getUrl()).get().build()).execute()
                        .also(emitter::onSuccess)
            }.onFailure(emitter::onError)
        } else {
            emitter.onError(Exception("Network not available"))
        }
    }

    private fun parseResponse(response: Response): AppliesData {
        // use closes the response whether parsing returns or throws. For example, an
        // X-Easy-Applies value of 1 gives EU, while 7 becomes UNKNOWN through fromInt.
        response.use { response ->
            return AppliesData(
                    region = Region.fromInt(response.header("X-Easy-Applies")!!.toInt()),
                    gdprVendorListVersion = response.header("X-Easy-Vendor-List-Version")!!.toInt()
            )
        }
    }

    private fun logError(e: Throwable) {
        ConsentModule.e("Error on load region request: ${e.message}")
    }
}
