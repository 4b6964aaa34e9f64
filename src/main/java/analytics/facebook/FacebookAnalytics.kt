/*
 * Forwards tracked events and purchases to the Facebook SDK's app events logger. The init block
 * waits on the consent stream for the first value where this tracker's name has consent. It then
 * turns on SDK auto-init and auto-logging, initializes the SDK and signals services complete. A
 * stream error is handed to services instead. The tracking methods themselves do not check
 * consent.
 */
package analytics.facebook

import android.content.Context
import analytics.event.Event
import analytics.event.EventInfo
import analytics.event.RevenueEvent
import analytics.events.Tracker
import app.consent.ConsentApi
import com.facebook.appevents.AppEventsLogger
import io.reactivex.rxkotlin.subscribeBy
import sdk.facebook.FacebookSettings
import java.math.BigDecimal
import java.util.Currency

/**
 * [Tracker] for Facebook analytics service.
 */
internal class FacebookAnalytics(context: Context, consent: ConsentApi) : Tracker("facebook") {

    /**
     * Lazy, so AppEventsLogger.newLogger runs on the first trackEvent or trackRevenue call rather
     * than at construction.
     */
    private val logger: Lazy<AppEventsLogger> = lazy {
        AppEventsLogger.newLogger(context)
    }

    init {
        consent.observeConsent()
            .map { it.hasConsent(name) }
            .filter { it }
            .firstOrError()
            .subscribeBy(
                onError = {
                    services.onError(it)
                },
                onSuccess = {
                    FacebookSettings.setAutoInitEnabled(true)
                    FacebookSettings.setAutoLoggingEnabled(true)
                    FacebookSettings.initialize()
                    services.onComplete()
                }
            )
    }

    override fun trackEvent(event: Event, eventInfo: EventInfo) {
        logger.value.logEvent(event.name, event.data)
    }

    override fun trackRevenue(event: RevenueEvent, eventInfo: EventInfo) {
        // Currency.getInstance throws IllegalArgumentException when the currency is not a valid
        // ISO 4217 code, so a bad code fails the whole purchase log.
        logger.value.logPurchase(BigDecimal.valueOf(event.revenue), Currency.getInstance(event.currency))
    }

}
