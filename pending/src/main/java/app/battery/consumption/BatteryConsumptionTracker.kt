package app.battery.consumption

import app.battery.api.BatteryConfigProvider
import app.battery.consumption.BatteryConsumptionIntervalData.BatteryConsumptionIntervalDataBuilder
import app.battery.consumption.config.BatteryConfig
import app.battery.info.BatteryInfoProvider
import app.battery.log.ConsumptionLog
import app.battery.timer.IntervalTimer
import app.battery.timer.Timer
import app.config.ConfigApi
import app.util.Clock
import com.lorrafen.battery.config.BatteryConfigDeserializer
import com.lorrafen.lifecycle.state.ApplicationStateSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Tracks battery use only while the config is enabled and the app is in the foreground (state
 * 101). distinctUntilChanged makes startTracking and stopTracking alternate, so a repeated true
 * does not create a second timer or subscription.
 */
internal class BatteryConsumptionTracker(
    configApi: ConfigApi,
    applicationTracker: ApplicationStateSource,
    private val calendarProvider: Clock,
    private val batteryInfoProvider: BatteryInfoProvider,
    private val logger: BatteryConsumptionListener
) {

    private var currentConfig = BatteryConfig.default()

    private var lastChargeStartTimestamp = 0L

    private var charging: Boolean = false

    private var subscription: Disposable? = null
    private var timer: Timer? = null

    private var pendingInterval: BatteryConsumptionIntervalDataBuilder? = null

    init {
        // If the config stream errors, onErrorReturn emits the last known config and then
        // completes. combineLatest then keeps using that config for later state changes.
        Observable.combineLatest(
            configApi.observeConfig<BatteryConfigProvider>(BatteryConfigProvider::class.java, BatteryConfigDeserializer())
                .map { it.getConfig() }
                .onErrorReturn { currentConfig },
            applicationTracker
                .asObservable(emitOnStart = true)
                .doOnNext { state ->
                    // 101: the application came to the foreground
                    if (state == 101) {
                        // Recorded on every foreground entry; every interval built afterwards
                        // reports its foreground length from this time.
                        lastChargeStartTimestamp = calendarProvider.now()
                    }
                }
        ) { config, state ->
            return@combineLatest (config to state)
        }
            .doOnNext { (config, _) -> currentConfig = config }
            .map { (config, state) ->
                return@map (config.isEnabled() && state == 101)
            }
            .distinctUntilChanged()
            .doOnNext { shouldTrack ->
                if (shouldTrack) {
                    startTracking()
                } else {
                    stopTracking()
                }
            }
            .subscribe()
    }

    private fun startTracking() {
        ConsumptionLog.logInfo("[Consumption] Start tracking")
        val millis = currentConfig.sampleIntervalMillis

        // Records the latest charging state for the next interval's start, and latches charging
        // into the interval already open.
        subscription = batteryInfoProvider.chargingState()
            .doOnNext { value ->
                charging = value
                pendingInterval?.markCharged(value)
            }.subscribe()

        timer = IntervalTimer(
            periodMillis = millis,
            onIntervalStarted = {
                ConsumptionLog.logInfo("[Consumption] On interval start")
                startInterval(millis)
            },
            onIntervalFinished = {
                ConsumptionLog.logInfo("[Consumption] On interval end")
                val data = endInterval()
                if (data != null) {
                    logger.onConsumption(data)
                } else {
                    ConsumptionLog.logSevere("[Consumption] Can't send battery consumption, data is missing")
                }
            }
        )
            .apply { start() }
    }

    /**
     * Keeps at most one open interval; a start arriving while one is still open is ignored rather
     * than replacing its start sample.
     */
    private fun startInterval(trackingIntervalMillis: Long) {
        if (pendingInterval != null) {
            ConsumptionLog.logWarning("[Consumption] onIntervalStart, interval already started, skipped")
            return
        }

        pendingInterval = BatteryConsumptionIntervalDataBuilder()
            .startInterval(
                foregroundStartTimestamp = lastChargeStartTimestamp,
                trackingIntervalMillis = trackingIntervalMillis,
                startData = sampleBattery(),
                wasCharged = charging
            )
    }

    /**
     * Clears the pending interval before building, so a missing end or a null build never leaves a
     * stale builder behind to block the next start.
     */
    private fun endInterval(): BatteryConsumptionIntervalData? {
        val builder = pendingInterval
        pendingInterval = null

        if (builder == null) {
            ConsumptionLog.logWarning("[Consumption] onIntervalEnd, interval not started, force end")
            return null
        }

        return builder
            .setEndData(sampleBattery())
            .build()
    }

    /**
     * Drops any open interval without reporting it, so a partial interval cut short by going to
     * the background is never sent.
     */
    private fun stopTracking() {
        ConsumptionLog.logInfo("[Consumption] Stop tracking")

        timer?.stop()
        timer = null

        pendingInterval = null

        subscription?.dispose()
        subscription = null
    }

    private fun sampleBattery(): BatteryConsumptionData {
        val currentBatteryState = batteryInfoProvider.currentState()
        return BatteryConsumptionData(
            timestamp = calendarProvider.now(),
            batteryLevel = currentBatteryState.batteryLevel,
            batteryTemperature = currentBatteryState.batteryTemperature,
            batteryHealth = currentBatteryState.batteryHealth
        )
    }
}
