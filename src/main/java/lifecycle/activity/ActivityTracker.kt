/*
 * Builds one set of lifecycle sources around a single ActivityRegistry. The registry is registered
 * for activity callbacks at construction, and the same queries object is then handed to the
 * fragment monitor, the session manager and the application-state monitor. The companion is a
 * singleton holder given ::ActivityTracker as its factory. Its static helpers read the held
 * tracker through requireValue and forward to the matching source.
 */
package lifecycle.activity

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.CheckedSingletonHolder
import io.reactivex.Observable
import lifecycle.activity.tracking.ActivityQueries
import lifecycle.activity.tracking.ActivityRegistry
import com.lorrafen.lifecycle.fragment.FragmentStateMonitor
import com.lorrafen.lifecycle.fragment.FragmentStateSource
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.session2.SessionManagerImpl
import com.lorrafen.lifecycle.state.ApplicationStateMonitor
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * Tracks activity lifecycle and exposes activity, fragment,
 * session and application state sources.
 */
class ActivityTracker private constructor(context: Context) {

    /**
     * Properties initialise in declaration order, so the registry is registered and ready before
     * the three sources below receive it.
     */
    val queries: ActivityQueries = ActivityRegistry().apply {
        register(context)
    }

    /**
     * Records fragment states of activities.
     */
    val recorder: FragmentStateSource = FragmentStateMonitor(queries)

    /**
     * Session manager
     */
    val sessionManager: SessionManager =
        SessionManagerImpl(context, queries)

    /**
     * Routes application state.
     */
    val router: ApplicationStateSource = ApplicationStateMonitor(context, queries)

    companion object Instance : CheckedSingletonHolder<ActivityTracker, Context>(::ActivityTracker) {

        fun observeActivityPairs(): Observable<Pair<Int, Activity>> =
            requireValue.queries.asObservable()

        val queries: ActivityQueries
            get() = requireValue.queries

        // switchMap follows only the newest session, dropping the previous session's state stream
        // when a new session is emitted.
        @JvmStatic
        fun observeStates(): Observable<Int> =
            requireValue.sessionManager.sessionObservable().switchMap { it.asObservable() }

        val sessionManager: SessionManager
            get() = requireValue.sessionManager

        fun observeFragments(activity: FragmentActivity): Observable<Pair<Int, Fragment>> =
            requireValue.recorder.observe(activity)

        @JvmStatic
        fun observeApplicationStates(): Observable<Int> =
            requireValue.router.asObservable()

        @JvmStatic
        val applicationStateSource: ApplicationStateSource
            get() = requireValue.router

        fun getInstance(): ActivityTracker = super.requireValue

        // Passes the context to the holder's getOrCreate, which uses the constructor reference as
        // its factory.
        fun getInstance(arg: Context): ActivityTracker = super.getOrCreate(arg)
    }
}
