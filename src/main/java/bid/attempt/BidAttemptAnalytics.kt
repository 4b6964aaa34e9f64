/*
 * Turns each reported bid attempt into one analytics event, carrying the ad type, start time,
 * group and unit names and duration, and sends it through the injected analytics instance.
 */
package bid.attempt

import ads.manager.AdType
import analytics.event.Event
import analytics.events.Analytics2
import com.lorrafen.ads.bid.analytics.BidAttemptSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

internal class BidAttemptAnalytics(
    private val analytics: Analytics2
) : BidLogger {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(BidAttemptData::class.java, BidAttemptSerializer())
        .create()

    private val type = object : TypeToken<List<BidAttemptData>>() {}.type

    override fun onBidAttempt(
        adType: AdType,
        attemptData: BidAttemptData
    ) {
        // The builder is filled step by step, then built and sent at once, so each call to
        // onBidAttempt sends exactly one event.
        Event //ad_attempt_prebid_v1
            .SimpleEventBuilder("ad_attempt_prebid_v1".toString())
            .putString("ad_type", adType)
            .putLong("start", attemptData.startTimestamp)
            .putString("adgroup_name", attemptData.adGroupName)
            .putString("adunit_name", attemptData.adUnitName)
            .putLong("delta", attemptData.attemptDurationMillis)
            .apply {
                // A cpm of zero or below is left out of the event rather than sent as a value.
                if (attemptData.cpm > 0) {
                    putFloat("cpm", attemptData.cpm)
                }
                // The issue field is added only when the issue is non-null, so attempts without an
                // issue send no such field.
                if (attemptData.hasIssue()) {
                    putString("issue", attemptData.issue)
                }
            }
            .build()
            .send(analytics)
    }
}
