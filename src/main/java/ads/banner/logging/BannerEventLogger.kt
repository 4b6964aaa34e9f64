/*
 * Analytics hooks for the banner request steps (requested, limited, needed, loaded, failed), plus
 * attempt reporting from AttemptReporter.
 */
package ads.banner.logging

import app.ads.impression.ImpressionData
import app.ads.impression.ImpressionId
import attempt.AttemptReporter

internal interface BannerEventLogger : AttemptReporter {
    fun logRequested(impressionId: ImpressionId)
    fun logLimited(placement: String, reason: String)
    fun logNeeded(placement: String)
    fun logLoaded(impressionData: ImpressionData)
    fun logFailed(impressionId: ImpressionId)
}
