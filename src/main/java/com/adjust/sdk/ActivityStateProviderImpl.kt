package com.adjust.sdk

import android.annotation.SuppressLint

import app.logging.BaseLogger

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

/**
 * Exposes current Adjust Activity State, refreshed each time it is read
 */
internal class ActivityStateProviderImpl @Throws(IllegalAccessException::class, NoSuchFieldException::class) constructor(
    adjustInstance: AdjustInstance = Adjust.getDefaultInstance(),
    private val logger: BaseLogger
) : ActivityStateProvider {

    private val activityHandler: ActivityHandler

    /**
     * Starts with an empty ActivityState so getState never returns null. Until the real state is
     * found, it reports whatever a fresh ActivityState holds.
     */
    private var state: ActivityStateProxy = ActivityStateProxy(ActivityState())

    init {
        // AdjustInstance does not expose its ActivityHandler, so it is read reflectively
        val activityHandlerField = adjustInstance::class.java.getDeclaredField("activityHandler")
        // Needed because the field is not public. getDeclaredField only sees fields declared on
        // the runtime class, so a subclass instance throws NoSuchFieldException.
        activityHandlerField.isAccessible = true
        activityHandler = activityHandlerField.get(adjustInstance) as ActivityHandler
        // Must run last in init because it reads activityHandler.
        subscribeForActivityUpdates()
    }

    @SuppressLint("CheckResult")
    private fun subscribeForActivityUpdates() {
        val activityState = activityHandler.activityState
        if (activityState != null) {
            state = ActivityStateProxy(activityState)
        } else {
            // Polls every 500 ms until the activity state becomes available
            Observable
                .interval(500, TimeUnit.MILLISECONDS)
                .startWith(0L)
                .filter { activityHandler.activityState != null }
                .map { ActivityStateProxy(activityHandler.activityState) }
                .firstOrError()
                .subscribe(
                    { activityStateZ -> state = activityStateZ },
                    { throwable -> logger.logSevereError("Unable to get Adjust Activity State", throwable) }
                )
        }
    }

    // Makes Adjust bring its activity state (e.g. time spent) up to the current time
    private fun updateActivityState() {
        // The method is looked up on every call. A missing method throws NoSuchMethodException,
        // which getState does not catch.
        val updateActivityStateI =
            activityHandler::class.java.getDeclaredMethod("updateActivityStateI", Long::class.java)
        updateActivityStateI.isAccessible = true
        updateActivityStateI.invoke(activityHandler, System.currentTimeMillis())
    }

    override fun getState(): ActivityStateProxy {
        // The refresh runs first so that the logged and returned values reflect the current time.
        updateActivityState()
        logger.logFine("Adjust activity state updated, time spent: ${state.timeSpentSeconds}")
        return state
    }
}
