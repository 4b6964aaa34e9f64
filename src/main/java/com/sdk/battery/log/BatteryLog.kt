/*
 * Declares the logger object that the battery code writes its log messages through.
 */
package com.sdk.battery.log

import app.logging.BaseLogger

internal object BatteryLog : BaseLogger(
    tag = "BatteryKit",
    loggerName = "com.example.battery")
