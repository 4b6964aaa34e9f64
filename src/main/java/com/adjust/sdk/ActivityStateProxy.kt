package com.adjust.sdk

/**
 * Expose Adjust Activity State Class properties. Usefull for SDK consumer
 * to retrieve SDK session properties
 */
class ActivityStateProxy(private val activityState: ActivityState) {
    val timeSpentSeconds
        get() = (activityState.timeSpent + 500) / 1000
    val uuid: String
        get() = activityState.uuid
    val sessionCount
        get() = activityState.sessionCount
    val sessionLength
        get() = activityState.sessionLength
    val subSessionCount
        get() = activityState.subsessionCount
    val lastInterval
        get() = activityState.lastInterval
}
