package lifecycle.activity

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.CheckedSingletonHolder
import g.b.o_2
import lifecycle.activity.tracking.ActivityQueries
import lifecycle.activity.tracking.ActivityRegistry
import com.lorrafen.lifecycle.fragment.FragmentStateMonitor
import com.lorrafen.lifecycle.fragment.FragmentStateSource
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.session2.SessionManagerImpl
import lifecycle.state.ApplicationState
import com.lorrafen.lifecycle.state.ApplicationStateMonitor
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * Tracks activity lifecycle and exposes activity, fragment,
 * session and application state sources.
 */
class ActivityTracker private constructor(context: Context) {

    /**
     * Registration happens at construction, so activities created before the tracker exists are
     * never recorded.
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

    /**
     * Singleton holder: the Context overload initialises, the plain accessor requires prior
     * initialisation.
     */
    companion object Instance : CheckedSingletonHolder<ActivityTracker, Context>(::ActivityTracker) {

        // Emits (state, activity) pairs where state is an ActivityState constant.
        fun observeActivityPairs(): o_2<Pair<Int, Activity>> =
            value.queries.asObservable()

        val queries: ActivityQueries
            get() = value.queries

        @JvmStatic
        fun observeStates(): o_2<Int> =
            value.sessionManager.asObservable()

        val sessionManager: SessionManager
            get() = value.sessionManager

        // Fragment states are observed per activity; pairs carry a state code and the fragment.
        fun observeFragments(activity: FragmentActivity): o_2<Pair<Int, Fragment>> =
            value.recorder.observe(activity)

        @JvmStatic
        fun observeApplicationStates(): o_2<ApplicationState> =
            value.router.asObservable()

        @JvmStatic
        val applicationStateSource: ApplicationStateSource
            get() = value.router

        // Both accessors delegate to the holder, which owns the single instance.
        override fun getInstance(): ActivityTracker = super.value

        override fun getInstance(arg: Context): ActivityTracker = super.init(arg)
    }
}
