/*
 * Routes events from consume through a single-subscriber buffer that is drained only after the
 * service registry completes. Each event is given its service info, counted when it is aggregated,
 * and then sent to either a persistent or a transient replay stream. Every adapter listens to both
 * streams. It gets persistent events at once, but gets transient events only after consent first
 * applies. Config updates from AppInfoFactory go to the aggregator, the server events manager and
 * the properties. The companion holds one instance per process.
 */
package analytics.events

import android.content.Context
import analytics.adjust.AdjustTracker
import analytics.aggregator.EventAggregator
import e.h.c.analytics.AnalyticsConfig
import analytics.event.CustomEvent
import analytics.event.Event
import analytics.event.EventInfo
import e.h.c.eventinfo.EventInfoConfigManager
import analytics.facebook.FacebookAnalytics
import analytics.firebase.FirebaseAnalyticsAdapter
import analytics.logging.AnalyticsLog
import analytics.properties.AnalyticsProperties
import app.analytics.prefs.AnalyticsPrefs
import e.h.config.AppInfoFactory
import app.consent.ConsentState
import app.identification.AdIdRepository
import app.network.ConnectionManager
import app.serverevents.ServerEventsManager
import app.util.CheckedSingletonHolder
import com.lorrafen.analytics.config.AnalyticsConfigDeserializer
import ets.EtsTracker
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.UnicastSubject
import lifecycle.activity.ActivityTracker

/**
 * General module for all analytics-related logic.
 *
 * Module first queries serviceRegistry for information about provided events,
 * which are later added to event info. This information is used to determine
 * what providers should capture this event
 */
public class AnalyticsModule private constructor(context: Context) :
    Analytics2 {

    private val moduleName = "modules-analytics"
    /**
     * UnicastSubject buffers events until its one subscriber, startEventPipeline, arrives, so
     * events consumed earlier are held rather than lost. The 50 is a capacity hint, not a bound.
     */
    private val eventSubject = UnicastSubject.create<Event>(50)
    /**
     * GDPR-flagged events go here, and adapters receive them without waiting for consent.
     */
    private val persistentCustomEventSubject = ReplaySubject.createWithSize<CustomEvent>(50)
    /**
     * Non-GDPR events wait here until consent applies. Replay lets a gated adapter still receive
     * up to 50 events emitted before its gate opened.
     */
    private val transientCustomEventSubject = ReplaySubject.createWithSize<CustomEvent>(50)

    private val storage = AnalyticsPrefs(context)
    private val eventRegistry = Analytics.getInstance()
    private val idProvider = ConsentState.instance
    private val serviceRegistry =
        EventInfoConfigManager(
            context,
            ActivityTracker.sessionManager,
            AdIdRepository.getInstance(),
            storage
        )
    private val settingsAdapter = AdjustTracker(context)
    private val adapters =
        setOf(
            settingsAdapter,
            EtsTracker(context),
            FirebaseAnalyticsAdapter(context),
            FacebookAnalytics(context, idProvider)
        )
    private val customEventTracker =
        EventAggregator(
            ConnectionManager.create(context),
            ActivityTracker.sessionManager,
            storage,
            eventRegistry,
            serviceRegistry.getAggregatedEventsSubject()
        )
    private val sessionController =
        ServerEventsManager(
            context,
            ConnectionManager.create(context),
            idProvider,
            ActivityTracker.sessionManager,
            AdIdRepository.getInstance(),
            eventRegistry
        )
    private val userDataManager = AnalyticsProperties(context, eventRegistry)

    init {
        // Each config fans out to three components. Errors are logged, and onErrorComplete then
        // ends the chain quietly, so later configs are no longer received after a failure.
        AppInfoFactory.getDefault()
            .configObservable(AnalyticsConfig::class.java, AnalyticsConfigDeserializer())
            .doOnNext { config ->
                customEventTracker.updateConfig(config.aggregatorConfig)
                sessionController.setConfig(config.serverEventsConfig)
                userDataManager.updateConfig(config.propertiesConfig)
            }
            .doOnNext {
                AnalyticsLog.logFine("Analytics config updated")
            }
            .doOnError {
                AnalyticsLog.logWarningError("Error on config update", it)
            }
            .ignoreElements()
            .onErrorComplete()
            .subscribe()

        // The pipeline starts only when the registry completes. On failure the error is pushed
        // into eventSubject, and the empty error callback keeps it from reaching RxJava's global
        // handler.
        serviceRegistry.getCompleteSubject()
            .doOnComplete { startEventPipeline() }
            .doOnError { error ->
                AnalyticsLog.logSevereError("Unable to initialize modules-analytics", error)
                eventSubject.onError(error)
            }
            .subscribe({}, {})

        // Each adapter subscribes exactly once, during construction.
        adapters.forEach(::subscribeAdapter)
    }

    override fun consume(event: Event) {
        // Subject.onNext must not be called concurrently, so calls from different threads are
        // serialized here.
        synchronized(eventSubject) {
            eventSubject.onNext(event)
        }
    }

    private fun startEventPipeline() {
        eventSubject
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .filter { event ->
                val hasInfo = serviceRegistry.hasEvent(event.name) || event is EventInfo
                if (!hasInfo) {
                    AnalyticsLog.logSevere("Unable to send event without service info: $event")
                }
                return@filter hasInfo
            }
            .map { event ->
                val info = serviceRegistry.getEventInfo(event.name)
                // Registry info takes priority even when the event is already a CustomEvent or an
                // EventInfo. A CustomEvent without registry info passes unchanged. Otherwise the
                // event is used as its own info, and the cast relies on the filter above.
                return@map when {
                    info != null -> CustomEvent(event, info)
                    event is CustomEvent -> event
                    else -> CustomEvent(event, event as EventInfo)
                }
            }
            .doOnNext { event ->
                AnalyticsLog.logFine("Processed event: $event")

                // Aggregated events are counted and still delivered to the adapters below.
                if (event.aggregate) {
                    customEventTracker.countEvent(event)
                }

                // The gdprEvent flag picks the stream, and with it whether delivery waits for
                // consent.
                if (event.gdprEvent) {
                    persistentCustomEventSubject.onNext(event)
                } else {
                    transientCustomEventSubject.onNext(event)
                }
            }
            .subscribe()
    }

    private fun subscribeAdapter(adapter: Tracker) {

        // An event reaches an adapter only if its services name that adapter.
        val isAcceptedByAdapter: (Tracker, CustomEvent) -> Boolean =
            { adapter: Tracker, event: CustomEvent ->
                event.containsService(
                    adapter.name
                )
            }

        persistentCustomEventSubject
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .filter { isAcceptedByAdapter(adapter, it) }
            .doOnNext {
                adapter.emit(it)
            }
            .doOnError { error ->
                AnalyticsLog.logSevereError(error.message ?: "", error)
            }
            .subscribe()

        // Waits for the first true from observeApplies, then switches to the transient stream.
        // take(1) means the gate never closes again for this adapter, even if consent later emits
        // false.
        idProvider.observeApplies()
            .filter { it }
            .take(1)
            .ignoreElements()
            .andThen(transientCustomEventSubject)
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .filter { isAcceptedByAdapter(adapter, it) }
            .doOnNext {
                adapter.emit(it)
            }
            .doOnError { error ->
                AnalyticsLog.logSevereError(error.message ?: "", error)
            }
            .subscribe()
    }

    /**
     * getOrCreate builds the module from the first Context it is given and returns that instance
     * afterwards.
     */
    companion object : CheckedSingletonHolder<AnalyticsModule, Context>(::AnalyticsModule) {
        fun get(arg: Context): AnalyticsModule {
            return getOrCreate(arg)
        }
    }
}
