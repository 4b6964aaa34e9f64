/*
 * Records one ad unit's waterfall as a list of timed attempts, gated by an atomic started flag.
 * startWaterfall clears the list, startAttempt opens a single pending attempt, failAttempt closes
 * it as a failure, and finishWaterfall closes any pending one and clears the flag. Data is
 * readable only after finishing, as a copy. Lifecycle calls made out of this order are logged and
 * skipped, not thrown; only the flag is atomic, the list and pending attempt are plain fields.
 */
package app.waterfall

import com.mopub.common.logging.MoPubLog
import com.mopub.network.AdResponse
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean

class WaterfallTrackerImpl: WaterfallTracker {

    /**
     * Pending attempt; its timestamp is taken when this object is built, that is, when
     * startAttempt runs.
     */
    data class CurrentAttemptData(val adResponse: AdResponse) {
        val startTimestamp = System.currentTimeMillis()
    }

    /**
     * True between startWaterfall and finishWaterfall; getAndSet lets a second start or finish be
     * detected.
     */
    private val started = AtomicBoolean(false)
    private val attempts = mutableListOf<WaterfallAttemptData>()
    private var currentAttempt: CurrentAttemptData? = null
    private var adUnitId: String? = null

    override fun failAttempt(errorMessage: String) {
        if (!started.get()) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't finish attempt, waterfall not started, skipped, adUnit: $adUnitId")
            return
        }
        // Local copy lets the null check smart-cast, since the property is mutable.
        val currentAttempt = currentAttempt
        if (currentAttempt == null) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't finish attempt, attempt wasn't started, skipped, adUnit: $adUnitId")
            return
        }
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "error: $errorMessage, adUnit: $adUnitId")
        // Duration is measured up to now; clearing currentAttempt lets the next startAttempt
        // proceed.
        attempts += buildAttemptData(currentAttempt, false)
        this.currentAttempt = null
    }

    override fun startAttempt(adResponse: AdResponse) {
        if (!started.get()) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't start attempt, waterfall not started, skipped, adUnit: $adUnitId")
            return
        }
        if (currentAttempt != null) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't start attempt, previous is in progress, skipped, adUnit: $adUnitId")
            return
        }
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "adUnit: $adUnitId")
        currentAttempt = CurrentAttemptData(adResponse)
    }

    override fun startWaterfall() {
        // getAndSet tests and sets in one step, so of two starts only the first passes.
        if (started.getAndSet(true)) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't start waterfall, already started, skipped, adUnit: $adUnitId")
            return
        }
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "adUnit: $adUnitId")
        // Attempts from the previous run survive until here, so getWaterfallData after a finish
        // still sees them.
        attempts.clear()
    }

    override fun getWaterfallData(): WaterfallData? {
        // Reading mid-run returns null rather than a partial list.
        if (started.get()) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't get waterfall data, waterfall is in progress, adUnit: $adUnitId")
            return null
        }
        // Copy so that later changes to attempts don't alter the returned data.
        val latestAttemps = attempts.toList()
        if (latestAttemps.isEmpty()) {
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Attempts are empty, adUnit: $adUnitId")
        }
        return WaterfallData(attempts = latestAttemps)
    }

    override fun finishWaterfall(errorMessage: String?) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "finishing waterfall")
        // Clearing the flag here means a repeated finish is rejected.
        if (!started.getAndSet(false)) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't finish waterfall, waterfall not started, skipped, adUnit: $adUnitId")
            return
        }
        currentAttempt?.let { currentAttempt ->
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "finish attempt with error: $errorMessage, adUnit: $adUnitId")
            // A pending attempt counts as success only when no error message is given;
            // finishWaterfall(null) records it with isSuccess true.
            attempts += buildAttemptData(currentAttempt, errorMessage == null)
        }
        currentAttempt = null
    }

    private fun buildAttemptData(attempt: CurrentAttemptData,
                                 isSuccess: Boolean): WaterfallAttemptData {
        val impresssionData = attempt.adResponse.impressionData
        // Going through the Double's string avoids binary noise: revenue 0.0025 becomes 0.0025 ×
        // 1000 = 2.5; missing impression data yields 0.0.
        val cpm = BigDecimal((impresssionData?.publisherRevenue ?: 0.0).toString())
            .multiply(CpmScale.scale)
            .toDouble()
        return WaterfallAttemptData(
            adGroupName = impresssionData?.adGroupName ?: "",
            adUnitName = impresssionData?.adUnitName ?: "",
            startTimestamp = attempt.startTimestamp,
            attemptDurationMillis = System.currentTimeMillis() - attempt.startTimestamp,
            cpm = cpm,
            isSuccess = isSuccess
        )
    }

    fun getAdUnitId() = adUnitId

    override fun setAdUnitId(adUnitId: String?) {
        // A change mid-run is only logged; the new id is still stored.
        if (this.adUnitId != adUnitId && started.get()) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "AdUnitId changed in progress")
        }
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "AdUnitId changed from ${this.adUnitId} to $adUnitId")
        this.adUnitId = adUnitId
    }
}
