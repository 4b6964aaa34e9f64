/*
 * Holds a single process-wide BatteryConsumptionTracker. The tracker is wired to a system clock,
 * the activity tracker's application state, the app config, a battery status monitor, and a
 * reporter built on analytics and connection telemetry. Calling Factory.init creates the manager
 * and its tracker through the singleton holder.
 */
package com.lorrafen.battery

import android.content.Context
import androidx.annotation.Keep
import analytics.events.Analytics
import app.battery.consumption.BatteryConsumptionReporter
import app.battery.consumption.BatteryConsumptionTracker
import e.h.e.battery.status.BatteryMonitorImpl
import e.h.config.AppInfoFactory
import lifecycle.activity.ActivityTracker
import app.network.ConnectionManager
import web.telemetry.ConnectionTelemetry
import app.util.CheckedSingletonHolder
import app.util.SystemClock2

internal class BatteryManager private constructor(context: Context) {

    @Keep
    private val tracker = BatteryConsumptionTracker(
        calendarProvider = SystemClock2(),
        applicationTracker = ActivityTracker.applicationStateSource,
        configApi = AppInfoFactory.getInstance(),
        logger = BatteryConsumptionReporter(
            analytics = Analytics.getInstance(),
            connectionInfoProvider = ConnectionTelemetry(
                connectionManager = ConnectionManager.create(context)
            )
        ),
        batteryInfoProvider = BatteryMonitorImpl(context)
    )

    companion object Factory : CheckedSingletonHolder<BatteryManager, Context>(::BatteryManager) {
        fun init(arg: Context): BatteryManager = super.getOrCreate(arg)
    }
}
