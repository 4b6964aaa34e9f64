/*
 * Gates outgoing requests on network and server availability, and tracks that availability over
 * time. The config stream builds or drops the inner EtsRequestSender and resets state. sendRequest
 * then checks the network, the availability flag and the sender before delegating. A failed send
 * flips the BehaviorSubject to false and starts a timer whose delay is the batch threshold times a
 * multiplier that doubles with each timer started. When the timer expires it publishes true, and a
 * success or a config change resets the multiplier to 1.
 */
package app.analytics.connection

import android.content.Context
import ets.config.EtsConfig
import ets.config.EtsConfigManager
import analytics.ets.network.EtsRequestSender
import ets.module.EtsTrackerModule
import app.logging.BaseLogger
import app.network.ConnectionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Monitor the state of the server output in a time
 * window determined by the server configuration.
 *
 * The server is considered unavailable (bad) if any error occurs
 * when sending an event requests.
 *
 * After the configured server release time,
 * the state changes to available (ok).
 *
 * Each time an error occurs (bad state),
 * the availability period is multiplied by 2.
 */
internal class ServerAvailabilityConnection(
    private val context: Context,
    private val appId: String,
    private val connectionManager: ConnectionManager,
    private val configManager: EtsConfigManager,
    private val logger: BaseLogger,
) : ManagedConnection {

    /**
     * Starts true, so requests pass until the first failure; isAvailable reads its latest value.
     */
    private val serverAvailabilitySubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault<Boolean>(true)

    private val availabilityTimeout = SerialDisposable()

    private val retryMultiplier = AtomicInteger(1)

    private var config: EtsConfig
    private var requestSender: RequestSender? = null

    /**
     * requestSender stays null until the config stream emits a config that passes isConfigChanged,
     * so sendRequest returns 6 before that.
     */
    init {
        config = configManager.config

        configManager.asConfigObservable()
            .filter(::isConfigChanged)
            .doOnNext(::applyConfig)
            .subscribe()
    }

    override fun isAvailable(): Boolean {
        return serverAvailabilitySubject.value == true
    }

    override fun getConnectionType(): String = connectionManager.getConnectionType()

    override fun observeServerAvailability(): Observable<Boolean> = serverAvailabilitySubject.distinctUntilChanged()

    override fun observeNetworkAvailability(): Observable<Boolean> =
        connectionManager.observeNetworkAvailable()

    /**
     * Any failure from the inner sender is reported as 4, whatever code it returned.
     */
    override fun sendRequest(request: ConnectionRequest): Int {
        if (!connectionManager.isNetworkAvailable()) return 2
        if (!isAvailable()) return 4
        val sender = requestSender ?: return 6

        val resultCode = sender.sendRequest(request)
        if (resultCode == 0) {
            retryMultiplier.set(1)
            return 0
        } else if (sender === requestSender) {
            publishAvailability(false)

            startAvailabilityTimeout()
        }

        return 4
    }

    private fun createRequestSender(config: EtsConfig): RequestSender? {
        return if (config.isEnabled) {
            EtsTrackerModule.module.logInfo("EtsWebClient created")
            EtsRequestSender(appId, connectionManager)
        } else {
            null
        }
    }

    private fun resetAvailability() {
        logger.logConfig("Reset server availability timer")
        // SerialDisposable.set disposes any pending timer, so it cannot fire after the reset.
        availabilityTimeout.set(null)
        publishAvailability(true)

        retryMultiplier.set(1)
    }

    private fun publishAvailability(isAvailable: Boolean) {
        serverAvailabilitySubject.onNext(isAvailable)
    }

    private fun startAvailabilityTimeout() {
        // While the held timer is not disposed, further failures neither restart nor lengthen it.
        if (availabilityTimeout.get()?.isDisposed == false) return
        // getAndUpdate returns the old multiplier, so with a 30 second threshold successive timers
        // last 30, 60 and 120 seconds until a success or a config change resets it.
        val currentRetryMultiplier = retryMultiplier.getAndUpdate { actualMultiplier ->
            actualMultiplier * RETRY_MULTIPLIER_FACTOR
        }

        val timeoutDelay = configManager.config.batchTimeThresholdSeconds * currentRetryMultiplier
        logger.logInfo("Start server availability timeout seconds: $timeoutDelay")

        availabilityTimeout
            .set(
                Completable
                    .timer(timeoutDelay.toLong(), TimeUnit.SECONDS)
                    .doOnComplete(::onAvailabilityTimeout)
                    .subscribe(),
            )
    }

    private fun onAvailabilityTimeout() {
        logger.logInfo("Server availability timer expired: available")
        publishAvailability(true)
    }

    private fun applyConfig(config: EtsConfig) {
        this.config = config
        requestSender = createRequestSender(config)

        resetAvailability()
    }

    private fun isConfigChanged(config: EtsConfig): Boolean {
        // Every config passes while no sender exists; otherwise only a change of isEnabled passes,
        // so other config edits do not rebuild the sender.
        return requestSender == null || this.config.isEnabled != config.isEnabled
    }

    private companion object {

        const val RETRY_MULTIPLIER_FACTOR = 2
    }
}
