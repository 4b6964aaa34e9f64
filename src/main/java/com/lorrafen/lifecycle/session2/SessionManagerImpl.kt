/*
 * Drives a session state machine from activity lifecycle events and screen broadcasts. Activity
 * events and screen-off or user-present intents feed setState. setState moves the current
 * SessionImpl between STARTED, MAY_STOP, MERGED and STOPPED, builds a new session with fresh ids
 * when leaving STOPPED, and starts or stops SessionService. A main-thread Handler carries two
 * delayed messages: one ends a session timeoutMillis after it enters MAY_STOP, the other drops the
 * screen broadcast subscription once no activities remain. sessionSubject holds the current
 * session, so new subscribers get it at once.
 */
package com.lorrafen.lifecycle.session2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.extensions.getKeyguardManager
import app.extensions.getPowerManager
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.log.LifecycleLog
import com.lorrafen.lifecycle.session.SessionService
import com.lorrafen.rx.RxBroadcastReceiver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

private const val MSG_STOP_SESSION = 100500
private const val MSG_STOP_SCREEN_EVENTS = 100501

class SessionManagerImpl(context: Context, private val activityTracker: ActivityQueries) :
    Handler.Callback, SessionManager {

    private val application: Application = context.applicationContext as Application
    /**
     * Uses the main looper, so the delayed messages reach handleMessage on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val sessionStorage = SessionStorage(context)
    private val keyguardManager = context.getKeyguardManager()
    private val powerManager = context.getPowerManager()

    // Expressed in milliseconds
    val timeoutMillis: Long = 10000L

    /**
     * Starts as STOPPED with the stored ids; the first STARTED replaces it with a session built
     * from incremented ids.
     */
    override var session: SessionImpl = SessionImpl(sessionStorage.getIds(), SessionState.STOPPED)
    private val sessionSubject = BehaviorSubject.createDefault<Session>(session)

    override fun activeObservable(): Observable<Boolean> {
        // flatMap follows each session's state stream, and the mapping counts STARTED, MAY_STOP
        // and MERGED all as true. distinctUntilChanged then keeps only moves into or out of
        // STOPPED. Example: the states STARTED, MAY_STOP, MERGED yield a single true.
        return sessionSubject.flatMap { it.asObservable() }
            .map { isNotStopped(it) }
            .distinctUntilChanged()
    }

    private fun isNotStopped(state: Int): Boolean {
        return state != SessionState.STOPPED
    }

    override fun sessionObservable(): Observable<Session> = sessionSubject

    override fun isActive(): Boolean {
        return session.isActive()
    }

    /**
     * Cold stream: the broadcast receiver is only live while screenSubscription holds a
     * subscription. Intents are dropped unless at least one activity has been started.
     */
    private val screenEvents = IntentFilter()
        .apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        .run {
            Observable.create(RxBroadcastReceiver(context, this))
        }
        .filter { hasStartedActivities(it) }
        .doOnNext { onScreenEvent(it) }

    /**
     * Subscribed at construction. handleMessage disposes it, and activity event 100 re-creates it.
     */
    private var screenSubscription: Disposable? = screenEvents.subscribe()

    init {
        activityTracker
            .asObservable()
            .doOnNext { onActivityStateChanged(it) }
            .subscribe()
    }

    private fun hasStartedActivities(it: Intent): Boolean {
        return activityTracker.startedCount > 0
    }

    private fun onScreenEvent(it: Intent) {
        when {
            // Screen-off only counts when isScreenInteractive also reports the screen as off or
            // locked; it then moves the session to MAY_STOP.
            Intent.ACTION_SCREEN_OFF == it.action && !isScreenInteractive() -> {
                LifecycleLog.v("[Screen] received ACTION_SCREEN_OFF")
                setState(SessionState.MAY_STOP)
            }
            Intent.ACTION_USER_PRESENT == it.action -> {
                // Unlock restarts the session only if some activity is resumed; setState still
                // drops STARTED while the screen is not interactive.
                if (activityTracker.resumedCount > 0) {
                    LifecycleLog.v("[Screen] received ACTION_USER_PRESENT")
                    setState(SessionState.STARTED)
                }
            }
        }
    }

    private fun onActivityStateChanged(it: Pair<Int, Activity>) {
        when (it.first) {
            // When this event brings the activity count to 1, any pending unsubscribe is
            // cancelled, and the screen stream is resubscribed if it had been dropped.
            100 -> {
                // Keep listening to screen events while the first activity is alive
                if (activityTracker.activityCount == 1) {
                    removeMessages(MSG_STOP_SCREEN_EVENTS)

                    if (screenSubscription == null) {
                        screenSubscription = screenEvents.subscribe()
                    }
                }
            }
            101 -> setState(SessionState.STARTED)
            201 -> {
                // Skipped while the tracker reports a configuration change, so that change does
                // not start the stop timer.
                if (activityTracker.startedCount == 0 && !activityTracker.isChangingConfigurations) {
                    setState(SessionState.MAY_STOP)
                }
            }
            202 -> {
                if (activityTracker.activityCount == 0) {
                    // Example: timeoutMillis of 10000 plus 3000 keeps screen broadcasts for 13000
                    // ms after the last activity goes, 3000 ms past the session stop timer.
                    scheduleStop(MSG_STOP_SCREEN_EVENTS, timeoutMillis + 3000L)
                }
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_STOP_SESSION -> setState(SessionState.STOPPED)
            MSG_STOP_SCREEN_EVENTS -> {
                screenSubscription?.dispose()
                screenSubscription = null
            }
        }
        // false lets the Handler also run its own handleMessage, which does nothing for a plain
        // Handler.
        return false
    }

    fun removeMessages(what: Int) {
        handler.removeMessages(what)
    }

    fun forceStop() {
        LifecycleLog.logInfo("[Session] Force stop")
        // Cancels the pending timer first. From STARTED or MERGED, setState still passes through
        // MAY_STOP before STOPPED; from STOPPED it does nothing.
        removeMessages(MSG_STOP_SESSION)
        setState(SessionState.STOPPED)
    }

    var isStarted: Boolean = false
        private set

    fun isScreenInteractive(): Boolean {
        // A missing PowerManager counts as interactive and a missing KeyguardManager as unlocked.
        // The lock only counts while isStarted is false.
        val interactive = powerManager == null || powerManager.isInteractive
        LifecycleLog.v("[Screen] interactive: $interactive")

        val locked = keyguardManager != null && !this.isStarted && keyguardManager.isKeyguardLocked
        LifecycleLog.v("[Screen] locked: $locked")
        return interactive && !locked
    }

    fun scheduleStop(message: Int, delayMillis: Long) {
        // Removing first keeps a single pending message per code, so each call restarts that
        // code's delay.
        handler.removeMessages(message)
        handler.sendEmptyMessageDelayed(message, delayMillis)
    }

    /**
     * The lock is reentrant, so the nested MAY_STOP calls below run under the same monitor. The
     * guards come before the switch: the same state is a no-op, STARTED is refused while the
     * screen is off or locked, and a STOPPED session can only move to STARTED.
     */
    @Synchronized
    fun setState(newState: Int) {
        if (newState == session.state) return
        if (newState == SessionState.STARTED && !isScreenInteractive()) {
            // Ignore 'started' state if the screen is off or locked.
            return
        }
        if (session.state == SessionState.STOPPED && newState != SessionState.STARTED) {
            return
        }

        // Example, STARTED to STOPPED: the nested call sets MAY_STOP and schedules the 10000 ms
        // stop. This call then sets STOPPED, and the second switch removes that message and stops
        // SessionService.
        when (session.state) {
            SessionState.STARTED -> {
                if (newState == SessionState.STOPPED) {
                    // When stopping, pass through MAY_STOP first
                    setState(SessionState.MAY_STOP)
                }

                session.setState(newState)
            }
            SessionState.STOPPED -> {
                // Leaving STOPPED always creates a new SessionImpl with incremented ids rather
                // than reusing the old one, and publishes it on sessionSubject.
                session = SessionImpl(sessionStorage.increment(), SessionState.STARTED)
                sessionSubject.onNext(session)
            }
            // Returning to STARTED before the timer fires keeps the same session and ids. The
            // second switch then cancels the pending stop for MERGED without calling
            // SessionService.start.
            SessionState.MAY_STOP -> {
                if (newState == SessionState.STARTED) {
                    // Reopened while may stop: merge into the current session
                    session.setState(SessionState.MERGED)
                } else {
                    session.setState(newState)
                }
            }
            SessionState.MERGED -> {
                if (newState == SessionState.STARTED) {
                    // Session already merged, do nothing
                    return
                }
                if (newState == SessionState.STOPPED) {
                    // When stopping, pass through MAY_STOP first
                    setState(SessionState.MAY_STOP)
                }
                session.setState(newState)
            }
        }

        // Side effects follow the state the session actually reached, not the one requested.
        when (session.state) {
            SessionState.MAY_STOP -> scheduleStop(MSG_STOP_SESSION, timeoutMillis)
            SessionState.MERGED -> removeMessages(MSG_STOP_SESSION)
            SessionState.STARTED -> SessionService.start(application)
            SessionState.STOPPED -> {
                removeMessages(MSG_STOP_SESSION)
                SessionService.stop(application)
            }
        }
    }

}
