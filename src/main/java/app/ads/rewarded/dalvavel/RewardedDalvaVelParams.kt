/*
 * Per-auction params; as a data class, equality compares both the activity and impressionId.
 */
package app.ads.rewarded.dalvavel

import android.app.Activity
import app.ads.impression.ImpressionId

data class RewardedDalvaVelParams(
    val activity: Activity,
    val impressionId: ImpressionId
)
