/*
 * Drives one activity through its lifecycle under the paused main looper, and checks the sessions
 * the session manager emits, their states, and the application state monitor. Both watch the same
 * ActivityRegistry, registered on the application. Time is moved only by idleFor, so the timeout
 * is tested without real waiting.
 */
package com.lorrafen.lifecycle

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.lorrafen.lifecycle.session2.SessionManagerImpl
import com.lorrafen.lifecycle.state.ApplicationStateMonitor
import lifecycle.activity.tracking.ActivityRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SessionFlowTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val registry = ActivityRegistry().apply { register(context) }
    private val sessions = SessionManagerImpl(context, registry)
    private val appStates = ApplicationStateMonitor(context, registry)

    @Test
    fun sessionStartsMayStopsAndStopsTenSecondsAfterLastActivityStops() {
        val states = mutableListOf<Int>()
        // switchMap drops the previous session's state stream whenever a new session is emitted,
        // so only the current session's states are collected.
        sessions.sessionObservable().switchMap { it.asObservable() }.subscribe { states.add(it) }
        val ids = mutableListOf<Int>()
        sessions.sessionObservable().subscribe { ids.add(it.id) }

        val activity = Robolectric.buildActivity(Activity::class.java).create().start().resume()
        activity.pause().stop()
        // Nine seconds after the stop the first session is still current, with three states.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(listOf(104, 101, 102), states)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(104, 101, 102, 104), states)
        // Two more seconds bring a new session, whose id is one more than the last one's.
        assertEquals(ids[0] + 1, ids[1])
        assertEquals(100, appStates.state)
    }

    @Test
    fun reopenedWithinTimeoutMergesIntoTheSameSession() {
        val states = mutableListOf<Int>()
        sessions.sessionObservable().switchMap { it.asObservable() }.subscribe { states.add(it) }

        val activity = Robolectric.buildActivity(Activity::class.java).create().start().resume()
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Restarted 5 s after the stop, before the timeout, the activity joins the same session.
        activity.start().resume()
        assertEquals(101, appStates.state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))

        // Even after 20 more seconds the session gains only a fourth state; no new session starts.
        assertEquals(listOf(104, 101, 102, 103), states)
        assertEquals(true, sessions.isActive())
    }

    @Test
    fun rotationDoesNotEndTheSession() {
        val states = mutableListOf<Int>()
        sessions.sessionObservable().switchMap { it.asObservable() }.subscribe { states.add(it) }

        // A configuration change recreates the activity. The session must keep its two states and
        // not end, even after 20 s.
        Robolectric.buildActivity(Activity::class.java).create().start().resume().configurationChange(
            android.content.res.Configuration(context.resources.configuration).apply {
                orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE
            }
        )
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))

        assertEquals(listOf(104, 101), states)
    }
}
