/*
 * Load-side interstitial analytics: requests, cache results, needs and limits, plus attempt
 * reports from AttemptReporter.
 */
package app.interstitial.events

import app.ads.impression.ImpressionData
import app.ads.impression.ImpressionId
import attempt.AttemptReporter

internal interface InterstitialEventLogger: AttemptReporter {

  fun logCached(impressionData: ImpressionData)

  fun logFailed(impressionId: ImpressionId)

  fun logRequest(impressionId: ImpressionId)

  fun logNeeded(placement: String)

  fun logNeededFailed(placement: String, issue: String)

  fun logLimited(placement: String, reason: String, timeout: Long)
}
