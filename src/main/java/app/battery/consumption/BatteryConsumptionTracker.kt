/*
 * Starts or stops battery sampling as the remote config and the application state change. Tracking
 * runs only while the config is enabled and the state is 101, and distinctUntilChanged limits
 * start and stop to transitions. While tracking, a charging subscription keeps `charging` current
 * and latches it into the open interval. An IntervalTimer calls startInterval and endInterval,
 * which open a builder with a start reading and close it with an end reading before the result
 * goes to the listener. The private vars are shared between the Rx callbacks and the timer
 * callbacks.
 */
package app.battery.consumption

import app.battery.api.BatteryConfigProvider
import app.battery.consumption.BatteryConsumptionIntervalData.BatteryConsumptionIntervalDataBuilder
import e.h.e.battery.config.BatteryConsumptionConfig as BatteryConfig
import e.h.e.battery.status.BatteryMonitor as BatteryInfoProvider
import com.sdk.battery.log.BatteryLog as ConsumptionLog
import e.h.e.battery.interval.IntervalTimer
import e.h.e.battery.interval.Timer
import e.h.config.ConfigApi
import app.util.Clock
import com.lorrafen.battery.config.BatteryConfigDeserializer
import com.lorrafen.lifecycle.state.ApplicationStateSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal class BatteryConsumptionTracker(
    configApi: ConfigApi,
    applicationTracker: ApplicationStateSource,
    private val calendarProvider: Clock,
    private val batteryInfoProvider: BatteryInfoProvider,
    private val logger: BatteryConsumptionListener
) {

    /**
     * Starts as the default and then holds the last config seen. onErrorReturn reuses it when the
     * config stream fails, and startTracking reads the interval length from it.
     */
    private var currentConfig = BatteryConfig.getDefault()

    /**
     * Set to the clock time each time state 101 arrives. Each new interval copies it as
     * foregroundStartTimestamp.
     */
    private var lastChargeStartTimestamp = 0L

    /**
     * The latest value from observeCharging; it seeds wasCharged for the next interval.
     */
    private var charging: Boolean = false

    private var subscription: Disposable? = null
    private var timer: Timer? = null

    /**
     * Non-null only between an interval's start and its end. It guards against a double start and
     * lets endInterval detect a missing start.
     */
    private var pendingInterval: BatteryConsumptionIntervalDataBuilder? = null

    init {
        // combineLatest emits only after both the config stream and the state stream have emitted
        // at least once.
        Observable.combineLatest(
            configApi.configObservable<BatteryConfigProvider>(BatteryConfigProvider::class.java, BatteryConfigDeserializer())
                .map { it.getConfig() }
                .onErrorReturn { currentConfig },
            applicationTracker
                .asObservable(startWithLastKnownState = true)
                .doOnNext { state ->
                    // 101: the application came to the foreground
                    if (state == 101) {
                        lastChargeStartTimestamp = calendarProvider.now()
                    }
                }
        ) { config, state ->
            return@combineLatest (config to state)
        }
            .doOnNext { (config, _) -> currentConfig = config }
            .map { (config, state) ->
                return@map (config.isEnabled && state == 101)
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
        // Captured once here; the timer and every interval it opens use this value until tracking
        // restarts.
        val millis = currentConfig.trackingIntervalMillis

        // Each charging update also marks the open interval, so charging seen mid-interval sets
        // its wasCharged.
        subscription = batteryInfoProvider.observeCharging()
            .doOnNext { value ->
                charging = value
                pendingInterval?.markCharged(value)
            }.subscribe()

        // Started immediately; its start and end callbacks bracket each pair of readings.
        timer = IntervalTimer(
            intervalMillis = millis,
            onIntervalStart = {
                ConsumptionLog.logInfo("[Consumption] On interval start")
                startInterval(millis)
            },
            onIntervalEnd = {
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

    private fun startInterval(trackingIntervalMillis: Long) {
        // A second start without an end keeps the first builder and its start reading.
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

    private fun endInterval(): BatteryConsumptionIntervalData? {
        val builder = pendingInterval
        // Cleared before the null check and the build, so the next start always opens a fresh
        // interval.
        pendingInterval = null

        if (builder == null) {
            ConsumptionLog.logWarning("[Consumption] onIntervalEnd, interval not started, force end")
            return null
        }

        // Both readings are set by this point, so build yields a value; a null result comes only
        // from the missing-builder case above.
        return builder
            .setEndData(sampleBattery())
            .build()
    }

    /**
     * Stops the timer and disposes the charging subscription. Any open interval is dropped without
     * being reported. Nulling the fields makes a later startTracking create fresh ones, while
     * `charging` keeps its last value.
     */
    private fun stopTracking() {
        ConsumptionLog.logInfo("[Consumption] Stop tracking")

        timer?.stop()
        timer = null

        pendingInterval = null

        subscription?.dispose()
        subscription = null
    }

    /**
     * Reads batteryInfo once, so level, temperature and health come from the same returned object,
     * stamped with the clock's now().
     */
    private fun sampleBattery(): BatteryConsumptionData {
        val currentBatteryState = batteryInfoProvider.batteryInfo
        return BatteryConsumptionData(
            timestamp = calendarProvider.now(),
            batteryLevel = currentBatteryState.level,
            batteryTemperature = currentBatteryState.temperature,
            batteryHealth = currentBatteryState.health
        )
    }
}
