/*
 * Per-impression data for interstitial adapters; it keeps a reference to the Activity.
 */
package e.h.b.t0.interstitial

import android.app.Activity
import app.ads.impression.ImpressionId

data class InterstitialDalvaVelParams(
    val activity: Activity,
    val impressionId: ImpressionId
)
