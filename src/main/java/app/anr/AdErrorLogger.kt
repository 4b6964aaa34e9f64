/*
 * Contract for reporting ad ANRs and ad crashes, each with optional impression and memory data.
 */
package app.anr

import safety.info.SafetyInfo
import app.anr.memory.CrashMemoryData

internal interface AdErrorLogger {
    fun logAdAnr(info: SafetyInfo?)
    fun reportCrash(info: SafetyInfo?, crashMemoryData: CrashMemoryData?)
}
