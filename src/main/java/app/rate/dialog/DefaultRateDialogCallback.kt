/*
 * Reacts to the rate dialog's buttons by tracking an event tagged with version, pushing a numeric
 * code into callbackSubject for its subscribers, and logging. Only the positive path also marks
 * the app as rated in settings, which makes shouldShowRateDialog return false from then on.
 */
package app.rate.dialog

import io.reactivex.subjects.Subject
import app.rate.settings.RateSettings
import rate.event.EventTracker
import rate.event.RateEvent
import rate.log.RateLogger

internal class DefaultRateDialogCallback(
    private val settings: RateSettings,
    private val logger: EventTracker,
    private val callbackSubject: Subject<Int>,
    private val version: String
) : RateDialogCallback {

    override fun onNegativeClick() {
        logger.trackEvent(RateEvent.rate_popup_shown_later, version)
        callbackSubject.onNext(4)

        RateLogger.logFine("Negative button clicked")
    }

    override fun onPositiveClick() {
        settings.setRated(true)

        logger.trackEvent(RateEvent.rate_popup_shown_rate, version)
        callbackSubject.onNext(3)

        RateLogger.logFine("Positive button clicked")
    }

    override fun onDismiss() {
        callbackSubject.onNext(2)
    }
}
