/*
 * Logger object with a fixed tag and name for rewarded ads.
 */
package e.h.b.n0.h.placement

import app.logging.BaseLogger

internal object RewardedPlacement : BaseLogger(
        tag = "SampleRewarded",
        loggerName = "com.example.ads.rewarded"
)
