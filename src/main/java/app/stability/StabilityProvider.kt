/*
 * Exposes RAM and disk readings as two read-only properties for stability checks.
 */
package app.stability

import app.stability.memory.DiskInfo
import app.stability.memory.RamInfo

/**
 * Current memory and disk readings of the device ([StabilityManager] reads them live).
 */
interface StabilityProvider {

    val ramInfo: RamInfo

    val diskInfo: DiskInfo
}
