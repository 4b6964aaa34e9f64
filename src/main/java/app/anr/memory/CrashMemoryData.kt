/*
 * Pairs the RAM and disk readings taken at crash time for later reporting.
 */
package app.anr.memory

import app.stability.memory.DiskInfo
import app.stability.memory.RamInfo

data class CrashMemoryData(
    val ramInfo: RamInfo,
    val diskInfo: DiskInfo
)
