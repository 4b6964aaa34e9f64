package ads.banner.logging

import com.app.ads.core.ImpressionData
import com.app.ads.core.ImpressionId
import attempt.AttemptReporter

/**
 * Reports banner request, limit, need, load and failure events, plus attempt data.
 */
interface BannerEventLogger : AttemptReporter {
    fun logRequested(impressionId: ImpressionId)
    fun logLimited(placement: String, reason: String)
    fun logNeeded(placement: String)
    fun logLoaded(impressionData: ImpressionData)
    fun logFailed(impressionId: ImpressionId)
}
