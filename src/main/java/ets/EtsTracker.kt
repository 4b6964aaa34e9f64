/*
 * Turns generic analytics and revenue events into EtsEvent objects and hands them to the sink. The
 * event data is copied into a new Bundle, and the immediate and ad flags are taken from EventInfo.
 * The sink is built on the io scheduler when the tracker is constructed, using the app id from
 * AdIdRepository.
 */
package ets

import android.content.Context
import android.os.Bundle
import analytics.events.Tracker
import analytics.event.Event
import analytics.event.EventInfo
import analytics.event.RevenueEvent
import app.identification.AdIdRepository
import ets.events.EtsEvent
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class EtsTracker(context: Context) : Tracker("ets") {

    /**
     * Assigned only by initTracker on an io thread. Both track methods read it, so they need that
     * assignment to have finished.
     */
    private lateinit var tracker: EtsEventSink

    init {
        Completable
            .fromAction { initTracker(context) }
            .subscribeOn(Schedulers.io())
            .subscribe(services)
    }

    override fun trackEvent(event: Event, eventInfo: EventInfo) {
        val data = Bundle().apply {
            putAll(event.data)
        }
        tracker.track(
            EtsEvent(
                event.name,
                data,
                event.timestamp,
                eventInfo.immediate,
                eventInfo.adEvent
            )
        )
    }

    override fun trackRevenue(event: RevenueEvent, eventInfo: EventInfo) {
        val data = Bundle().apply {
            putAll(event.data)
            // These keys are put after putAll, so they overwrite any entries with the same names
            // in event.data.
            putDouble("value", event.revenue)
            putString("currency", event.currency)
        }
        tracker.track(
            EtsEvent(
                event.name,
                data,
                event.timestamp,
                eventInfo.immediate,
                eventInfo.adEvent
            )
        )
    }

    private fun initTracker(context: Context) {
        tracker = EtsTrackerImpl(context, AdIdRepository.getInstance().easyAppId)
    }

}
