/*
 * Takes a system memory snapshot from ActivityManager and copies its fields into a RamInfo.
 */
package app.stability.memory

import android.app.ActivityManager
import android.content.Context
import app.extensions.getActivityManager

fun Context.readRamInfo(): RamInfo {
    // getMemoryInfo fills this object in place, so it must exist before the call.
    val memInfo = ActivityManager.MemoryInfo()
    getActivityManager().getMemoryInfo(memInfo)
    return RamInfo(
        availableBytes = memInfo.availMem,
        totalBytes = memInfo.totalMem,
        thresholdBytes = memInfo.threshold,
        isLowMemory = memInfo.lowMemory
    )
}
