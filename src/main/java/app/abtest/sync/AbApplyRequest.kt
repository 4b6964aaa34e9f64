/*
 * Posts A/B group params for the "ab_apply" action once an identifier is available. applyAbGroups
 * waits on AdIdRepository for any identifier, then runs createApplyRequest. That request waits for
 * network, builds params with the given provider, posts them and hands the response string to the
 * listener. AbApplyRetryPolicy only adds a log line for each scheduled retry delay.
 */
package app.abtest.sync

import android.content.Context
import app.abtest.module.AbTestLog
import app.identification.AdIdRepository
import app.util.option.RetryHandler as RetryWithRule
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import app.network.NetworkGate as BaseRequest
import app.network.ConnectionManager
import app.network.ParamsProvider
import app.device.api.DeviceInfo
import web.request.PostWebRequest as StringRequest

/**
 * Request for sync ABTest state with server.
 */
internal class AbApplyRequest(context: Context, connectionManager: ConnectionManager) :
    BaseRequest(context, connectionManager) {

    private val deviceInfoSerializer: DeviceInfoSerializer = DeviceInfoSerializer(DeviceInfo(context))

    private fun createApplyRequest(abGroupsProvider: ParamsProvider, requestListener: (String) -> Unit): Completable {
        // The listener runs only on a successful response. Because retryWhen wraps the whole
        // chain, each retry waits for network again and rebuilds params from the provider before
        // posting.
        val applyRequest: Completable = observeNetworkAvailable()
                .observeOn(Schedulers.io())
                .flatMap { createParams(ACTION_AB_APPLY, setOf(abGroupsProvider)) }
                .flatMap { requestParams ->
                    StringRequest(context, connectionManager.httpClient, deviceInfoSerializer)
                            .fetchString(requestParams)
                }
                .doOnSuccess(requestListener)
                .retryWhen(AbApplyRetryPolicy())
                .ignoreElement()
        return applyRequest
    }

    /**
     * The Disposable returned by subscribe is discarded, so callers cannot cancel the wait or the
     * request.
     */
    fun applyAbGroups(abGroupsProvider: ParamsProvider, requestListener: (String) -> Unit) {
        // Waits for one of the required ids before sending the request
        AdIdRepository.getInstance()
                .awaitAnyIdentifier()
                .doOnComplete { AbTestLog.d("Identification. One of required IDs received") }
                .andThen(createApplyRequest(abGroupsProvider, requestListener))
                .subscribe()
    }

    class AbApplyRetryPolicy : RetryWithRule() {
        override fun willScheduleRetry(seconds: Int) {
            AbTestLog.d("AbGroup request: Retry in ${seconds}(s)")
        }
    }

    private companion object {
        const val ACTION_AB_APPLY = "ab_apply"
    }
}
