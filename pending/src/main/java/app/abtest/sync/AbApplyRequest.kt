package app.abtest.sync

import android.content.Context
import app.abtest.module.AbTestLog
import app.identification.AdIdRepository
import app.util.option.RetryWithRule
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import web.BaseRequest
import web.ConnectionManager
import web.ParamsProvider
import web.device.DeviceInfo
import web.request.StringRequest

/**
 * Request for sync ABTest state with server.
 */
internal class AbApplyRequest(context: Context, connectionManager: ConnectionManager) :
    BaseRequest(context, connectionManager) {

    private val deviceInfoSerializer: DeviceInfoSerializer = DeviceInfoSerializer(DeviceInfo(context))

    private fun createApplyRequest(abGroupsProvider: ParamsProvider, requestListener: (String) -> Unit): Completable {
        // Waits for connectivity first, then builds params with the ab groups on the io scheduler.
        val applyRequest: Completable = isConnected
                .observeOn(Schedulers.io())
                .flatMap { prepareBaseRequestParams(ACTION_AB_APPLY, setOf(abGroupsProvider)) }
                .flatMap { requestParams ->
                    StringRequest(context, connectionManager.client, deviceInfoSerializer)
                            .exec(requestParams)
                }
                .doOnSuccess(requestListener)
                .retryWhen(AbApplyRetryPolicy())
                .ignoreElement()
        return applyRequest
    }

    /**
     * Fire-and-forget: the subscription result is not kept, so the call cannot be cancelled.
     */
    fun applyAbGroups(abGroupsProvider: ParamsProvider, requestListener: (String) -> Unit) {
        // Waits for one of the required ids before sending the request
        AdIdRepository.getInstance()
                .awaitRequiredId()
                .doOnComplete { AbTestLog.d("Identification. One of required IDs received") }
                .andThen(createApplyRequest(abGroupsProvider, requestListener))
                .subscribe()
    }

    /**
     * Logs each scheduled retry delay in seconds.
     */
    class AbApplyRetryPolicy : RetryWithRule() {
        override fun willScheduleRetry(seconds: Int) {
            AbTestLog.d("AbGroup request: Retry in ${seconds}(s)")
        }
    }

    private companion object {
        const val ACTION_AB_APPLY = "ab_apply"
    }
}
