/*
 * Reports battery status and charging changes. It reads a snapshot from the sticky battery-changed
 * broadcast on each access to batteryInfo. It also pushes power connect and disconnect broadcasts
 * into a BehaviorSubject, which is seeded with the charging state at construction.
 */
package e.h.e.battery.status

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.lorrafen.rx.RxBroadcastReceiver
import com.sdk.battery.log.BatteryLog
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

internal class BatteryMonitorImpl(private val context: Context) : BatteryMonitor {

    /**
     * Calling the batteryInfo getter here works because it has no backing field and only needs
     * context, which is already set. The BehaviorSubject hands new subscribers the latest value at
     * once.
     */
    private val chargingSubject = BehaviorSubject.createDefault<Boolean>(batteryInfo.isCharging)

    override val batteryInfo: BatteryInfo
        get() {
            // Registering a null receiver returns the current sticky intent without registering
            // anything. A null result makes every field fall back to 0 or unknown health.
            val batteryStatus =
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

            return BatteryInfoImpl(
                level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0,
                temperature = (batteryStatus?.getIntExtra(
                    BatteryManager.EXTRA_TEMPERATURE,
                    0
                ) ?: 0) / 10f,
                health = batteryStatus?.getIntExtra(
                    BatteryManager.EXTRA_HEALTH,
                    BatteryManager.BATTERY_HEALTH_UNKNOWN
                ) ?: BatteryManager.BATTERY_HEALTH_UNKNOWN,
                isCharging = (batteryStatus?.getIntExtra(
                    BatteryManager.EXTRA_PLUGGED,
                    0
                ) ?: 0) != 0
            )
        }

    init {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }

        Observable.create(RxBroadcastReceiver(context, intentFilter))
            .filter { it.action == Intent.ACTION_POWER_CONNECTED || it.action == Intent.ACTION_POWER_DISCONNECTED }
            .map { it.action == Intent.ACTION_POWER_CONNECTED }
            .doOnNext {
                BatteryLog.logInfo("Battery isCharging: $it")
                chargingSubject.onNext(it)
            }
            .subscribe()
    }

    override fun observeCharging(): Observable<Boolean> = chargingSubject
}
