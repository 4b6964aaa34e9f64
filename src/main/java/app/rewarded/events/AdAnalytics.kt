/*
 * Analytics callbacks for the rewarded-ad need, request and cache steps, extending AttemptReporter
 * so one object reports both attempts and load outcomes.
 */
package app.rewarded.events

import app.ads.impression.ImpressionData as ImpressionData2
import app.ads.impression.ImpressionId
import attempt.AttemptReporter

internal interface AdAnalytics : AttemptReporter {

  fun onCached(impressionData: ImpressionData2)
  fun onFailed(impressionId: ImpressionId)
  fun onRequested(impressionId: ImpressionId)
  fun onNeeded(placement: String)
  fun onCachedLanviTec(impressionData: ImpressionData2)
}
