package safety.state

import app.anr.memory.CrashMemoryData
import safety.info.SafetyInfo

/**
 * Persists crash, ANR and interruption state across app restarts; the safety info and crash memory
 * values are read once.
 */
interface SafetyStateStorage {

    /**
     * Saved safety info; reading it clears the stored value.
     */
    val safetyInfo: SafetyInfo?

    fun saveSafetyInfo(safetyInfo: SafetyInfo)

    /**
     * Timestamp of the last crash.
     */
    var lastCrashTimestamp: Long

    /**
     * Saved crash memory data; reading it clears the stored value.
     */
    val crashMemoryData: CrashMemoryData?

    fun saveCrashMemoryData(crashMemoryData: CrashMemoryData)

    /**
     * Returns the interrupted flag and clears it.
     */
    fun consumeSessionInterrupted(): Boolean

    /**
     * Timestamp of the last ANR.
     */
    var lastAnrTimestamp: Long

    /**
     * Pairs with consumeSessionInterrupted, which reads the flag and then clears it.
     */
    fun setSessionInterrupted(value: Boolean)

}
