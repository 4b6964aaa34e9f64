/*
 * Collects timing and outcome data for one ad-loading attempt of a single ad type. startAttempt
 * opens the attempt, and each provider is timed between startProvider and finishProvider.
 * finishAttempt returns the result and clears all state. Provider builders wait in a map keyed by
 * provider until finished, then their records are added to the attempt builder.
 */
package attempt

import ads.manager.AdProvider
import ads.manager.AdType
import app.ads.impression.ImpressionId
import app.logging.BaseLogger
import app.util.Clock
import attempt.data.AdProviderData
import attempt.data.ControllerAttemptData
import com.lorrafen.ads.AdNetwork

internal class ControllerAttemptTracker(
    private val adType: AdType,
    private val calendar: Clock,
    private val log: BaseLogger
) {

    private var attemptBuilder: ControllerAttemptData.Builder? = null
    private val providerAttempts = mutableMapOf<AdProvider, AdProviderData.Builder>()

    fun startAttempt(impressionId: ImpressionId) {
        attemptBuilder = ControllerAttemptData.Builder(adType, impressionId)
    }

    fun startProvider(adProvider: AdProvider) {
        // A repeated start is only logged. The next line still replaces the builder, which resets
        // its start time.
        if (providerAttempts.containsKey(adProvider)) {
            log.logWarning("[ControllerAttemptTracker] ad provider already started")
        }

        providerAttempts[adProvider] = AdProviderData.Builder(adProvider)
            .setStartTimestamp(calendar.now())
    }

    fun finishProvider(providerName: AdProvider, adNetwork: AdNetwork?, cpm: Double?, issue: String?, error: Throwable?) {
        val providerAttempt = providerAttempts[providerName]
        // Finishing a provider that was never started, or was already finished, only logs a
        // warning.
        if (providerAttempt == null) {
            log.logWarning("[ControllerAttemptTracker] ad provider was finished before starting")
            return
        }
        providerAttempt.setEndTimestamp(calendar.now())

        // A non-null cpm marks success and takes priority over any error or issue. Otherwise the
        // error message is preferred over the issue text.
        if (cpm != null) {
            providerAttempt.setSuccess(true)
                .setAdNetwork(adNetwork)
                .setCpm(cpm)
        } else if (error != null) {
            providerAttempt.setIssue(error.message)
        } else {
            providerAttempt.setIssue(issue)
        }

        // If no attempt is open, the provider record is dropped, but it is still removed from the
        // map.
        attemptBuilder?.addProviderData(providerAttempt.build())
        providerAttempts.remove(providerName)
    }

    fun finishAttempt(): ControllerAttemptData? {
        val controllerAttempt = attemptBuilder?.build()
        attemptBuilder = null
        providerAttempts.clear()
        return controllerAttempt
    }
}
