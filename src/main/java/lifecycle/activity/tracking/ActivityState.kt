/*
 * Defines int codes for activity lifecycle events, checked at compile time through @IntDef; codes
 * in the 100s cover created, started and resumed, and codes in the 200s cover paused, stopped and
 * destroyed. nameOf turns a code into a label for log lines and falls back to NotImplemented for
 * unknown values.
 */
package lifecycle.activity.tracking

import androidx.annotation.IntDef

/**
 * State representing operational events of an [android.app.Activity].
 */
@IntDef(
    ActivityState.CREATED,
    ActivityState.STARTED,
    ActivityState.RESUMED,
    ActivityState.PAUSED,
    ActivityState.STOPPED,
    ActivityState.DESTROYED
)
@Retention(AnnotationRetention.SOURCE)
internal annotation class ActivityState {
    companion object {
        const val CREATED: Int = 100
        const val STARTED: Int = 101
        const val RESUMED: Int = 102

        const val PAUSED: Int = 200
        const val STOPPED: Int = 201
        const val DESTROYED: Int = 202

        fun nameOf(@ActivityState state: Int): String = when (state) {
            CREATED -> "Created"
            STARTED -> "Started"
            RESUMED -> "Resumed"
            PAUSED -> "Paused"
            STOPPED -> "Stopped"
            DESTROYED -> "Destroyed"
            else -> "NotImplemented"
        }
    }
}
