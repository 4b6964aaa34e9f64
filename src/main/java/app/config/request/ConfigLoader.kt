/*
 * Builds three network requests as RxJava Completables: an ADID fetch, a promo fetch whose string
 * body is saved as the LanviTec config, and a main config fetch whose config text is saved. Each
 * chain builds parameters from the server params providers on the io scheduler, sends them, logs
 * the outcome and, on error, retries under a rule given the shared RetryDelays table. The promo
 * and main chains start from observeNetworkAvailable(), inherited from the base class, while the
 * ADID chain starts at once. requestTimestamp is the one piece of shared state: loadConfig sets
 * it, and getRequestTimestamp and the loaded report read it.
 */
package app.config.request

import android.content.Context
import android.os.SystemClock
import config.analytics.AdConfigAnalytics
import config.module.ConfigModule
import config.storage.ConfigStorage
import app.network.NetworkGate as BaseRequest
import app.network.ConnectionManager
import app.network.ParamsProvider as ServerParamsProvider
import app.device.api.DeviceInfo
import web.request.PostWebRequest
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class ConfigLoader(
    context: Context,
    connectionManager: ConnectionManager,
    private val settings: ConfigStorage,
    private val logger: AdConfigAnalytics,
    private val serverParamsProviders: Set<ServerParamsProvider>
) : BaseRequest(context, connectionManager) {

    /**
     * Elapsed-realtime milliseconds stored when loadConfig is called; it stays 0 until then.
     */
    private var requestTimestamp = 0L
    private val deviceInfoSerializer = DeviceInfoSerializer(DeviceInfo(context))

    fun getRequestTimestamp(): Long {
        return requestTimestamp
    }

    /**
     * The fetched response is dropped by ignoreElement, so callers see only completion or error
     * and nothing is saved.
     */
    fun loadAdid(): Completable {
        val messageBase = "AdidRequest"
        return Single.just("adid")
            .flatMap { type ->
                createParams(type, serverParamsProviders)
            }
            .subscribeOn(Schedulers.io())
            .flatMap { params ->
                return@flatMap ConfigRequestSender(context, connectionManager.httpClient, deviceInfoSerializer)
                    .fetchConfig(params)
            }
            .doOnSubscribe { ConfigModule.logFine("$messageBase: send") }
            .doOnSuccess { ConfigModule.logFine("$messageBase: completed") }
            .doOnError { ConfigModule.logSevere("$messageBase: error") }
            .retryWhen(AdidRetryRule(RetryDelays.retryDelays))
            .ignoreElement()
    }

    fun loadLanviTecConfig(): Completable {
        val messageBase = "LanviTecConfigRequest"
        // Taken once when the Completable is built, so retries and any wait for the network do not
        // reset it.
        val time = SystemClock.elapsedRealtime()
        return observeNetworkAvailable()
            .flatMap {
                createParams("promo", serverParamsProviders)
            }
            .subscribeOn(Schedulers.io())
            .flatMap { params ->
                return@flatMap PostWebRequest(context, connectionManager.httpClient, deviceInfoSerializer)
                    .fetchString(params)
            }
            .doOnSuccess { result ->
                ConfigModule.logFine("$messageBase: complete $result")
                // Saved only on a successful attempt; a failed attempt saves nothing and goes on
                // to retry.
                settings.saveLanviTecConfig(result)
                logger.reportLanviTecConfigLoaded(time)
            }
            .doOnError {
                ConfigModule.logSevere("$messageBase: error")
            }
            .retryWhen(LanviTecRetryRule(RetryDelays.retryDelays))
            .ignoreElement()
    }

    /**
     * This parameter shadows the constructor's providers, so the main config request uses only the
     * caller's set.
     */
    fun loadConfig(serverParamsProviders: Set<ServerParamsProvider>): Completable {
        val messageBase = "ConfigRequest"
        // Set outside the chain, so every retry keeps the first call's value; a later loadConfig
        // call overwrites it.
        requestTimestamp = SystemClock.elapsedRealtime()

        return observeNetworkAvailable()
            .flatMap {
                createParams("config", serverParamsProviders)
            }
            .subscribeOn(Schedulers.io())
            .flatMap { params ->
                return@flatMap ConfigRequestSender(context, connectionManager.httpClient, deviceInfoSerializer)
                    .fetchConfig(params)
            }
            .doOnSubscribe { ConfigModule.logFine("$messageBase: send") }
            .doOnSuccess {
                settings.saveConfig(it.config)
                logger.reportConfigLoaded(requestTimestamp)
            }
            .doOnError {
                // For example, an UnknownHostException is reported as "no_internet", and a
                // ConfigRequestException with code 500 is reported as "500".
                val error = when (it) {
                    is UnknownHostException -> "no_internet"
                    is SocketTimeoutException -> "timeout"
                    is ConfigRequestException -> it.code.toString()
                    else -> it.message ?: "unknown"
                }
                // Runs on every failed attempt before retryWhen, so each retry's failure is
                // reported separately.
                logger.reportLoadFailure(issue = error)
                ConfigModule.logSevere("$messageBase: failed - $error")
            }
            .retryWhen(ConfigRetryRule(RetryDelays.retryDelays))
            .ignoreElement()
    }
}
