/*
 * Sends single events as soon as their ids arrive, separately from batching. At construction it
 * clears pending immediate events, then follows the config's enabled flag. When enabled, it
 * subscribes to RegisterEventController.observeEventCount and sends each emitted Long as an event
 * id on the io scheduler; when disabled, it drops that subscription.
 */
package analytics.dispatch

import ets.config.EtsConfigManager
import ets.events.EtsImmediateSender
import app.logging.BaseLogger
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Sends immediate events
 */
internal class ImmediateEventSender(
    configManager: EtsConfigManager,
    private val registerEventController: RegisterEventController,
    private val immediateSendEventRepository: EtsImmediateSender,
    private val logger: BaseLogger,
) {

    private val disposables = SerialDisposable()

    init {
        // Runs before the config subscription, so the clear finishes before any send can start.
        cleanUpOnInit()

        configManager.isEnabledObservable
            .doOnNext(this::onEnabledChanged)
            .subscribe()
    }

    private fun onEnabledChanged(isEnabled: Boolean) {
        if (isEnabled) {
            startSending()
        } else {
            stopSending()
        }
    }

    private fun sendImmediateEvent(eventId: Long): Single<Int> {

        // Errors become -1 inside each inner Single, so one failed send does not end the outer
        // stream or stop later ids.
        return Single.fromCallable {
            sendEventById(eventId)
        }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { onSendError(eventId, it) }
            .doOnSuccess { onSendResult(eventId, it) }
    }

    private fun sendEventById(eventId: Long): Int {
        return immediateSendEventRepository.sendImmediate(eventId)
    }

    private fun onSendError(eventId: Long, error: Throwable): Int {
        logger.logSevereError("[IMM] Error on send immediate event, id: $eventId", error)
        return -1
    }

    private fun onSendResult(eventId: Long, result: Int) {
        // -1 and any other unlisted code are not logged here.
        when (result) {
            0 -> {
                logger.i("[IMM] Immediate event sent successfully, id: $eventId")
            }

            1 -> {
                logger.i("[IMM] Immediate event send skipped, no Ad ID, id: $eventId")
            }

            2 -> {
                logger.i("[IMM] Immediate event send skipped, no connection, id: $eventId")
            }

            4 -> {
                logger.i("[IMM] Immediate event send skipped, server not available, $eventId")
            }
        }
    }

    private fun cleanUpOnInit() {
        // A failure to clear is logged and swallowed so construction still completes.
        try {
            immediateSendEventRepository.clear()
        } catch (e: Throwable) {
            logger.logSevere("[IMM] error on init, can't clean up immediate events")
        }
    }

    private fun startSending() {
        logger.i("[IMM] Start immediate events sending")
        val d = registerEventController.observeEventCount()
            .flatMapSingle { eventId -> sendImmediateEvent(eventId) }
            .subscribe()

        // A repeated enabled value replaces the earlier subscription instead of adding a second
        // one.
        disposables.set(d)
    }

    private fun stopSending() {
        logger.i("[IMM] Stop immediate events sending")
        disposables.set(null)
    }
}
