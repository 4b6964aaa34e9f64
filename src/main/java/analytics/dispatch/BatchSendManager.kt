/*
 * Decides when to push the stored batch of events for one queue, ad or product as chosen by isAd,
 * and runs the send loop. The constructor wires three streams. Session activity sets
 * isInBackground, a disabled config stops sending, and a combineLatest over ad id, session start,
 * config, network and server availability feeds onReadyChanged. startSending builds a chain in
 * which the first of three triggers (background, timer or event count) fires one send on the io
 * scheduler. onBatchSendResult then reads the result code to decide whether to build the next
 * chain, while isRunning and the SerialDisposable keep at most one chain alive.
 */
package analytics.dispatch

import ets.config.EtsConfigManager
import app.analytics.connection.ConnectionStateManager
import ets.events.EtsEventQueue
import app.analytics.enrichment.SchedulerProvider
import app.identification.AdIdSource
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.session2.SessionState
import app.logging.BaseLogger
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Function5
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Determines why we should send events
 * and initiates batch sending process if necessary.
 *
 * Also it makes a decision on sending retry process, based on error type.
 */
internal class BatchSendManager(
    private val configManager: EtsConfigManager,
    private val batchSendEventRepository: EtsEventQueue,
    private val sessionTracker: SessionManager,
    private val connectionStateManager: ConnectionStateManager,
    identificationApi: AdIdSource,
    private val isAd: Boolean,
    private val logger: BaseLogger,
    private val schedulersProvider: SchedulerProvider,
) {

    /**
     * Holds the one live send chain; setting a new chain disposes the previous one, and setting
     * null in stopSending cancels it.
     */
    private val disposables: SerialDisposable = SerialDisposable()
    private val tag: String = if (isAd) "[AD]" else "[PRODUCT]"

    /**
     * Starts true, so onReadyChanged starts nothing until the session stream reports an active
     * state.
     */
    private val isInBackground = AtomicBoolean(true)
    /**
     * Claimed by startSending before a chain is built and cleared when that chain reports a result
     * or stopSending runs, so a second start while a send is pending is skipped.
     */
    private val isRunning = AtomicBoolean(false)

    init {
        // Maps each session state to active or not and, through distinctUntilChanged, updates
        // isInBackground only when that flag flips.
        sessionTracker.sessionObservable()
            .flatMap { session -> session.asObservable() }
            .map { sessionState -> isActiveState(sessionState) }
            .distinctUntilChanged()
            .doOnNext(this::onSessionActiveChanged)
            .subscribe()

        // Only disabling is acted on here; re-enabling resumes sending through the isEnabled term
        // of the combineLatest below.
        configManager.isEnabledObservable
            .doOnNext(this::onConfigChanged)
            .subscribe()

        // combineLatest emits only after each of the five sources has emitted at least once. So
        // although isReadyToSend ignores the ad id and session state, nothing is sent before an ad
        // id and a started session state (101 or 103) have arrived. After that, every emission
        // from any source re-runs isReadyToSend and onReadyChanged.
        Observable.combineLatest(
            //0. CheckIfAdjustIdReceived
            identificationApi.adjustId
                .toObservable()
                .doOnNext(this::onAdjustIdReceived),

            //1. CheckIfNewSessionStarted -> GetSessionState
            sessionTracker.sessionObservable()
                .flatMap(this::sessionStateStream)
                .filter(this::isStartedState)
                .doOnNext(this::onSessionStateChanged),

            //2. CheckIfConfigEnabled
            configManager.isEnabledObservable
                .doOnNext(this::onConfigStateChanged),

            //3. CheckIfNetworkAvailable
            connectionStateManager.observeNetworkAvailability()
                .doOnNext(this::onConnectionStateChanged),

            //4. IsServerAvailable
            connectionStateManager.observeServerAvailability()
                .doOnNext(this::onServerAvailabilityChanged),

            //All params are ready for network
            Function5(this::isReadyToSend)
        )
            .doOnNext(this::onReadyChanged)
            .subscribe()
    }

    /**
     * Fires once after batchTimeThresholdSeconds, read from the config when the trigger chain is
     * built, and counts on the computation scheduler.
     */
    private fun observeBatchTimer(): Single<Unit> =
        Single.timer(
            configManager.config.batchTimeThresholdSeconds.toLong(),
            TimeUnit.SECONDS,
            schedulersProvider.computation
        )
            .doOnSuccess(this::onBatchTimerTrigger)
            .map { Unit }

    private fun onBatchTimerTrigger(it: Long) {
        logger.i("$tag Timer trigger")
    }

    /**
     * Succeeds on the first count at or above batchThresholdCount; with a threshold of 50, counts
     * 48, 49, 50 fire on 50.
     */
    private fun observeEventsCountLimit(): Single<Unit> =
        batchSendEventRepository.observeEventCount(isAd)
            .filter(this::isEventCountReached)
            .firstOrError()
            .doOnSuccess(this::onEventCountTrigger)
            .map { Unit }

    private fun isEventCountReached(count: Long): Boolean {
        return count >= configManager.config.batchThresholdCount
    }

    private fun onEventCountTrigger(it: Long) {
        logger.i("$tag Event Count trigger, count: $it")
    }

    private fun observeIsInBackground(): Single<Unit> {
        // The flag is read once, when the trigger chain is built: in the background the trigger
        // fires at once, in the foreground it waits for the session to reach MAY_STOP.
        return if (isInBackground.get()) {
            Single.just(Unit)
                .doOnSuccess(this::onImmediateBackgroundTrigger)
        } else {
            sessionTracker.sessionObservable()
                .flatMap { session -> session.asObservable() }
                .filter(this::isMayStop)
                .firstOrError()
                .doOnSuccess(this::onBackgroundTriggerDelayed)
                // gives events sent while the session may stop time to be registered
                .delay(1, TimeUnit.SECONDS, schedulersProvider.computation)
                .doOnSuccess(this::onBackgroundTrigger)
                .map { Unit }
        }
    }

    private fun onImmediateBackgroundTrigger(y: Unit) {
        logger.i("$tag Immediate background trigger")
    }

    private fun isMayStop(it: Int) = it == SessionState.MAY_STOP

    private fun onBackgroundTriggerDelayed(it: Int) {
        logger.d("$tag Background trigger received, delaying")
    }

    private fun onBackgroundTrigger(it: Int) {
        logger.i("$tag Background trigger")
    }

    private fun observeSendTriggers(): Single<Unit> {
        // amb subscribes to all three and mirrors whichever succeeds first, disposing the other
        // two, so each chain ends after at most one send.
        return Single.amb(
            listOf(
                observeIsInBackground(),
                observeBatchTimer(),
                observeEventsCountLimit()
            )
        )
    }

    /**
     * States 104 and MAY_STOP count as inactive; every other state counts as active.
     */
    private fun isActiveState(state: Int): Boolean {
        return state != 104 && state != SessionState.MAY_STOP
    }

    private fun onSessionActiveChanged(isActive: Boolean) {
        logger.i("$tag Session active state changed, isActive: $isActive")
        isInBackground.set(!isActive)
    }

    /**
     * The callable runs on the thread the trigger is delivered on, which after observeOn in
     * startSending is the io scheduler.
     */
    private fun sendBatchOnTrigger(it: Unit): Single<Int> {
        return Single.fromCallable {
            sendBatch()
        }
    }

    private fun isReadyToSend(
        adId: String,
        state: Int,
        isEnabled: Boolean,
        isConnected: Boolean,
        isServerAvailable: Boolean
    ): Boolean {
        return isEnabled && isConnected && isServerAvailable
    }

    private fun sendBatch(): Int {
        // Passes batchThresholdCount and the isAd flag to the queue and returns its result code
        // for onBatchSendResult.
        return batchSendEventRepository.send(configManager.config.batchThresholdCount, isAd)
    }

    private fun onReadyChanged(isReady: Boolean) {
        // A ready state while in the background starts nothing, and a not-ready state does not
        // stop a chain that is already running.
        if (isReady && !isInBackground.get()) {
            startSending()
        }
    }

    /**
     * Any error in the trigger or send step is logged and turned into -1, so the chain still ends
     * in onBatchSendResult.
     */
    private fun onBatchSendError(e: Throwable): Int {
        logger.logSevereError("$tag Error on batch send, error ${e.message}, waiting", e)
        return -1
    }

    private fun onBatchSendResult(result: Int) {
        // Cleared first so the startSending calls below are not rejected by the isRunning guard.
        isRunning.set(false)

        // Codes not listed, including the -1 from onBatchSendError, start nothing; sending then
        // resumes only when onReadyChanged next sees a ready state.
        when (result) {
            // In the foreground the new chain waits for the next trigger; in the background its
            // trigger fires at once, so batches go out back to back until code 5 arrives.
            0 -> {
                logger.i("$tag Batch sent successfully, start next iteration")
                startSending()
            }

            // With nothing left to send, a foreground session waits for the next trigger while a
            // background one ends the loop.
            5 -> {
                logger.i("$tag Batch send is skipped, no more events to send")
                if (!isInBackground.get()) {
                    startSending()
                }
            }
            // No restart here; a later change in network availability reaches onReadyChanged
            // through combineLatest.
            2 -> {
                logger.i("$tag Batch send is skipped, connection not available")
            }
            4 -> {
                // Restarts only if the connection manager already reports availability; otherwise
                // a later server availability emission starts the next chain through
                // onReadyChanged.
                if (connectionStateManager.isAvailable()) {
                    logger.i("$tag Error on batch send, server error, but server already available, start next iteration")
                    startSending()
                } else {
                    logger.i("$tag Error on batch send, server error, waiting")
                }
            }
            1 -> {
                logger.logSevere("$tag Batch send is skipped, AdId is missing, waiting")
            }
            6 -> {
                logger.logWarning("$tag Batch send is skipped, disabled")
            }
        }
    }

    private fun onAdjustIdReceived(s: String) {
        logger.i("$tag Adjust ID received")
    }

    private fun sessionStateStream(session: Session): Observable<Int> {
        return session.asObservable()
    }

    private fun isStartedState(state: Int): Boolean {
        return state == 101 || state == 103
    }

    private fun onSessionStateChanged(integer: Int) {
        logger.i("$tag New session state received: ${SessionState.describe(integer)}")
    }

    private fun onConfigStateChanged(isEnabled: Boolean) {
        logger.i("$tag Config state change received, isEnabled: $isEnabled")
    }

    private fun onConnectionStateChanged(isAvailable: Boolean) {
        logger.i("$tag Connection state change received, isAvailable: $isAvailable")
    }

    private fun onServerAvailabilityChanged(isAvailable: Boolean) {
        logger.i("$tag Server availability change received, isAvailable $isAvailable")
    }

    private fun onConfigChanged(isEnabled: Boolean) {
        if (!isEnabled) {
            stopSending()
        }
    }

    private fun startSending() {
        // getAndSet checks and claims the flag in one atomic step, so two callers racing here
        // build only one chain.
        if (isRunning.getAndSet(true)) {
            logger.i("$tag Already started, skipped")
            return
        }

        logger.i("$tag Starting")

        val d = observeSendTriggers()
            .observeOn(schedulersProvider.io)
            .flatMap(this::sendBatchOnTrigger)
            .onErrorReturn(this::onBatchSendError)
            .doOnSuccess(this::onBatchSendResult)
            .subscribe()
        // Setting the new chain disposes any earlier one still held.
        disposables.set(d)
    }

    private fun stopSending() {
        logger.i("$tag Stopping")
        // Cleared so the next ready state can build a fresh chain.
        isRunning.set(false)
        disposables.set(null)
    }
}
