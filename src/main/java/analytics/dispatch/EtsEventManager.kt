/*
 * Accepts events only while the config reports ETS as enabled, runs them through the enrichers,
 * and pushes them into an in-memory subject. While ETS is enabled, a subscription to that subject
 * saves each event to the store on the io scheduler. The init block watches the enabled flag:
 * turning it on starts that subscription, and turning it off disposes it and flushes the store.
 * After an event marked immediate is saved, its store id is published to observeEventCount
 * subscribers.
 */
package analytics.dispatch

import app.analytics.enrichment.EventEnricher
import app.logging.BaseLogger
import ets.config.EtsConfigManager
import ets.events.EtsEvent
import ets.events.EtsEventStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Stores events in [EtsEventStore] while ETS is enabled in config;
 * deletes all stored events when it gets disabled.
 */
internal class EtsEventManager(
    private val configManager: EtsConfigManager,
    private val registerEventRepository: EtsEventStore,
    private val eventParamsAppenders: List<EventEnricher>,
    private val logger: BaseLogger
) : RegisterEventController {

    /**
     * Emits the store id of each saved immediate event. It is a PublishSubject, so subscribers see
     * only ids saved after they subscribe.
     */
    override fun observeEventCount(): Observable<Long> = registeredImmediateEventIdSubject

    override fun registerEvent(event: EtsEvent) {
        if (!configManager.config.isEnabled) {
            logger.i("[REG] Event rejected: config disabled. Event name: ${event.name}")
            return
        }
        // Each enricher gets the same event object, in list order, before it is emitted.
        eventParamsAppenders.forEach { it.enrich(event) }
        // PublishSubject keeps no buffer, so an event emitted while no registering subscription is
        // active is dropped.
        eventSubject.onNext(event)
    }

    /**
     * Holds the single active registering subscription. set(null) disposes it, while replace swaps
     * in a new one without disposing the old one.
     */
    private val disposables = SerialDisposable()

    private val eventSubject: PublishSubject<EtsEvent> = PublishSubject.create<EtsEvent>()

    /**
     * Serialized because onNext is called from doOnSuccess on io threads, and several saves can
     * finish at once.
     */
    private val registeredImmediateEventIdSubject: Subject<Long> = PublishSubject.create<Long>()
        .toSerialized()

    /**
     * The fields above are declared before this block, so they are ready if the enabled stream
     * emits synchronously on subscribe and startRegistering runs during construction.
     */
    init {
        configManager.isEnabledObservable
            .doOnNext(::onConfigEnabledChanged)
            .subscribe()
    }

    /**
     * Errors are logged, then swallowed by onErrorComplete, so one failed save does not end the
     * flatMapCompletable chain and later events keep being saved.
     */
    private fun registerEventAsync(event: EtsEvent): Completable =
        Single
            .fromCallable { registerEventRepository.save(event) }
            .doOnSuccess { id -> onEventRegistered(event, id) }
            .doOnError { e -> onEventRegistrationError(event, e) }
            .ignoreElement()
            .onErrorComplete()
            .subscribeOn(Schedulers.io())

    private fun startRegistering() {
        logger.i("[REG] Start registering events")
        // Each event starts its own io save with no concurrency limit, so saves may finish out of
        // order.
        val disposable = eventSubject
            .flatMapCompletable(::registerEventAsync)
            .subscribe()
        disposables.replace(disposable)
    }

    private fun stopRegistering() {
        logger.i("[REG] Stop registering events, deleting events from db")
        // Disposing before the flush means events registered after this point are no longer saved.
        disposables.set(null)
        Completable
            .fromAction(::deleteAllEvents)
            .subscribeOn(Schedulers.io())
            .doOnComplete(::onDeleteAllSucceeded)
            .doOnError(::onDeleteAllError)
            .onErrorComplete()
            .subscribe()
    }

    private fun deleteAllEvents() {
        registerEventRepository.flush()
    }

    private fun onConfigEnabledChanged(isEnabled: Boolean) {
        if (isEnabled) {
            startRegistering()
        } else {
            stopRegistering()
        }
    }

    private fun onDeleteAllSucceeded() {
        logger.i("[REG] All events are removed successfully")
    }

    private fun onDeleteAllError(e: Throwable) {
        logger.e("[REG] Error on delete all events: ${e.message}", e)
    }

    private fun onEventRegistered(event: EtsEvent, id: Long) {
        logger.i("[REG] Event registered, id: $id, event: $event")
        if (event.isImmediate) {
            registeredImmediateEventIdSubject.onNext(id)
        }
    }

    private fun onEventRegistrationError(event: EtsEvent, e: Throwable) {
        logger.e("[REG] Event registration error, name: ${event.name}", e)
    }
}
